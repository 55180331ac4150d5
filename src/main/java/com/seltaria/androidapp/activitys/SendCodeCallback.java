/*
 * Reports the result of asking the server to send a verification code from the login screen. Code
 * 2 warns that the account is already signed up. Code 1 shows a success message and posts message
 * 8 through UIHandler to the activity's context. Any other code shows the server's errorMsg when
 * present, or else the message mapped from the code.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SendCodeCallback extends ResponseCallback2 {
    final LoginActivity activity;
    SendCodeCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(result, CodeMsgInfo.class);
        // A body that parses to null carries no code, so there is nothing to show for it.
        if (codeMsgInfo == null) {
            return;
        }
        int code = codeMsgInfo.getCode();
        if (code == 2) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.account_signed_up), 1.0);
        } else if (code == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.send_successfully), 1.0);
            // The cast throws ClassCastException unless activity.context implements
            // Handler.Callback.
            UIHandler.sendEmptyMessage(8, (Handler.Callback) activity.context);
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            // For example, code 3 with an empty errorMsg falls back to
            // CodeMessage.getCodeMessage(3).
            if (!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.context, codeMsgInfo.getErrorMsg(), 1.0);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // A failed request uses the send-failed text, not the network-failure text used by the
        // other login callbacks.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.send_failed), 1.0);
    }
}
