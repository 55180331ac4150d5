/*
 * Handles the server reply to a password change for ChangePassWordActivity. Code 1 shows a success
 * snackbar and posts message 0 to the activity's handler 1200 ms later, any other code shows the
 * warning text for that code, and a network failure shows a generic connection warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.ChangePasswordInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChangePasswordCallback extends ResponseCallback2 {
    /**
     * Snackbars use this activity's own activity field as their context.
     */
    final ChangePassWordActivity activity;

    ChangePasswordCallback(ChangePassWordActivity changePassWordActivity) {
        this.activity = changePassWordActivity;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        ChangePasswordInfo changePasswordInfo = new Gson().fromJson(response, ChangePasswordInfo.class);
        // A null parse result matches neither branch, so nothing is shown.
        if (changePasswordInfo != null && changePasswordInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(this.activity.activity, this.activity.getString(R.string.modify_successfully), 1.0d);
            this.activity.handler.sendEmptyMessageDelayed(0, 1200);
        } else if (changePasswordInfo != null && changePasswordInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.activity, CodeMessage.getCodeMessage(changePasswordInfo.getCode()), 1.0d);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
