/*
 * Handles the server reply to a phone-binding request from BindPhoneActivity, reading that
 * activity's fields and driving its UI. The JSON body is parsed into CodeMsgInfo. Code 1 saves the
 * phone to the "user_info" preferences, then either opens SetPasswordActivity or shows a success
 * snackbar and schedules handler message 1. Code 2, any other code, an unparsable body and a
 * network failure each end in a warning snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BindPhoneCallback extends ResponseCallback2 {

    final BindPhoneActivity activity;

    BindPhoneCallback(BindPhoneActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // A null parse result skips every code check and reaches the generic bind_fail warning in
        // the last branch.
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
            // commit() writes synchronously, so the phone is stored before either follow-up path
            // runs.
            editor.putString("phone", activity.phone).commit();
            if (activity.isSetPassword) {
                Intent setPasswordIntent = new Intent(activity, SetPasswordActivity.class);
                setPasswordIntent.putExtra("code", activity.verifyCode);
                setPasswordIntent.putExtra("isSetPassword", true);
                setPasswordIntent.putExtra("mobile", activity.phoneEdit.getText().toString().trim());
                // substring(1) drops the first character of the country code view's text, so the
                // extra carries only what follows it.
                setPasswordIntent.putExtra("countrycode", activity.countryCodeView.getText().toString().substring(1));
                activity.startActivity(setPasswordIntent);
            } else {
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.bind_successfully), 1.0);
                // The activity's handler receives message 1 one second later, after the success
                // snackbar has been shown.
                activity.handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else if (msgInfo != null && msgInfo.getCode() == 2) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.phone_no_has_bound), 1.0);
        } else if (msgInfo != null) {
            // Codes other than 1 and 2 are turned into text by CodeMessage.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.bind_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
