/*
 * Base for the screens that read a public context field and want a loading view that ends by
 * itself; everything else comes from BaseActivity.
 */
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
        // context is set before super.onCreate, so it is already non-null for anything the base
        // onCreate calls into.
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * These screens announce a load and most never take it down (their answers end with the refresh
     * view's stop or a message of their own), so their loading view goes by itself after a second,
     * as BaseActivity's showLoading does, instead of waiting for a hideLoading that never comes.
     */
    @Override
    public void showLoadingMessage(String msg) {
        showLoading(msg, 1.0);
    }
}
