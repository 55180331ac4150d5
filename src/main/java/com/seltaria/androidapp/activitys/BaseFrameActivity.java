package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;

/**
 * 描述：基类Activity of the publish, wallet and chat screens: BaseActivity's frame (loading view,
 * voice window, handler) with the context field these screens use.
 */
public abstract class BaseFrameActivity extends BaseActivity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }
}
