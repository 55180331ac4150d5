/*
 * Handles the reply to a captcha request from IsBindPhoneActivity. Code 1 opens
 * ChangeBindPhoneActivity. Any other code shows the server's errorMsg if present, otherwise
 * CodeMessage's text for that code. A null parse or a network failure shows send_failed.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SendCodeCallback extends ResponseCallback2 {

    final IsBindPhoneActivity activity;

    SendCodeCallback(IsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            //发送成功，进入更换手机页
            Intent intent = new Intent(activity, ChangeBindPhoneActivity.class);
            activity.startActivity(intent);
        } else if (msgInfo != null && msgInfo.getCode() != 1) {
            // errorMsg takes priority over the code lookup; a null or empty message falls back to
            // CodeMessage.
            if (!TextUtils.isEmpty(msgInfo.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.activity, msgInfo.getErrorMsg(), 1.0);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.send_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.send_failed), 1.0);
    }
}
