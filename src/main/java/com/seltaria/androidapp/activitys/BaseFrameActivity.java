package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;

import com.seltaria.androidapp.util.AppUtils;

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

    /**
     * These screens announce a load and most never take the notice down (their answers end with the
     * refresh view's stop or a message of their own), so the notice is a loading message that goes
     * by itself, not BaseActivity's overlay that waits for hideLoading.
     */
    @Override
    public void showLoadError(String msg) {
        AppUtils.showLoadingSnackbarTimed(this, msg, 1.0);
    }
}
