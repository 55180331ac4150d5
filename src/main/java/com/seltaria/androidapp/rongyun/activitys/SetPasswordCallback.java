/*
 * Handles the reply to setting the payment password. Loading is hidden and the finish button is
 * re-enabled before the body is read. Codes 1 and 6 both count as success: each records
 * "paypassword" as "1" in the given preferences and posts message 0 to the activity handler after
 * one second.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.SharedPreferences;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class SetPasswordCallback extends ResponseCallback2 {
    final SetPasswordActivity activity;
    /**
     * Preferences in which a successful set is recorded under paypassword.
     */
    final SharedPreferences preferences;

    SetPasswordCallback(SetPasswordActivity setPasswordActivity, SharedPreferences sharedPreferences) {
        this.activity = setPasswordActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public void onSuccess(int i, String str, String str2) {
        Gson gson = new Gson();
        this.activity.hideLoading();
        this.activity.finishButton.setEnabled(true);
        CodeMsgInfo codeMsgInfo = gson.fromJson(str2, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(this.activity.activity, this.activity.getString(R.string.set_successfully), 1.0d);
            // commit writes the flag synchronously, before the delayed handler message is posted.
            this.preferences.edit().putString("paypassword", "1").commit();
            this.activity.handler.sendEmptyMessageDelayed(0, 1000);
        } else if (codeMsgInfo == null || codeMsgInfo.getCode() != 6) {
            if (codeMsgInfo != null) {
                AppUtils.showWarningSnackbarTimed(this.activity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0d);
            } else {
                AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.set_failed), 1.0d);
            }
        } else {
            // Code 6 takes the same steps as code 1.
            AppUtils.showSuccessSnackbarTimed(this.activity.activity, this.activity.getString(R.string.set_successfully), 1.0d);
            this.preferences.edit().putString("paypassword", "1").commit();
            this.activity.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onFailure(int i, String str, String str2, Throwable th) {
        this.activity.finishButton.setEnabled(true);
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
