/*
 * Handles the reply to a password reset request. The finish button is re-enabled on every outcome
 * so the user can submit again. Code 1 shows success and posts message 0 to the activity handler
 * after one second. Any other reply shows the server's message for 2.0, or set_failed if the body
 * could not be parsed.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class ResetPasswordCallback extends ResponseCallback2 {
    final SetPasswordActivity activity;

    ResetPasswordCallback(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override
    public void onSuccess(int i, String str, String str2) {
        Gson gson = new Gson();
        this.activity.finishButton.setEnabled(true);
        CodeMsgInfo codeMsgInfo = gson.fromJson(str2, CodeMsgInfo.class);
        if (codeMsgInfo == null || codeMsgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.activity, codeMsgInfo != null ? codeMsgInfo.getMsg() : this.activity.getString(R.string.set_failed), 2.0d);
            return;
        }
        AppUtils.showSuccessSnackbarTimed(this.activity.activity, this.activity.getString(R.string.set_successfully), 1.0d);
        this.activity.handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onFailure(int i, String str, String str2, Throwable th) {
        this.activity.finishButton.setEnabled(true);
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.set_failed), 1.0d);
    }
}
