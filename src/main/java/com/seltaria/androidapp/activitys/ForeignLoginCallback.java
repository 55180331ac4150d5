/*
 * Receives a login response for ForeignLoginActivity with the same handling as
 * ForeignLoginBindCallback. The dialog is hidden on every outcome, success passes the body to
 * handleLoginResponse, and failure shows the network warning.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ForeignLoginCallback extends ResponseCallback2 {
    private final ForeignLoginActivity activity;

    ForeignLoginCallback(ForeignLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        this.activity.dialogLayout.setVisibility(View.GONE);
        // The body is not checked here, so any HTTP success is forwarded whole to
        // handleLoginResponse.
        activity.handleLoginResponse(responseString);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        this.activity.dialogLayout.setVisibility(View.GONE);
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
