/*
 * Handles the reply to the password-reset code request, picking the snackbar text from the parsed
 * CodeMsgInfo. Unlike ForgetPasswordCallback, a null parse still produces a message here.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ForgetPasswordSendCallback extends ResponseCallback2 {
    private final ForgetPasswordActivity activity;

    ForgetPasswordSendCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseString, CodeMsgInfo.class);
        // Code 1 means the code was sent.
        if ((codeMsgInfo != null) && (codeMsgInfo.getCode() == 1)) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.send_successfully), 1.0D);
        } else {
            if ((codeMsgInfo != null) && (codeMsgInfo.getCode() != 1)) {
                // For other codes the server's errorMsg wins when non-empty; otherwise CodeMessage
                // maps the number. So code 18 with an empty errorMsg shows
                // CodeMessage.getCodeMessage(18).
                if (!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())) {
                    AppUtils.showWarningSnackbarTimed(activity.context, codeMsgInfo.getErrorMsg(), 1.0D);
                } else {
                    String codeMessage = CodeMessage.getCodeMessage(codeMsgInfo.getCode());
                    AppUtils.showWarningSnackbarTimed(activity.context, codeMessage, 1.0D);
                }
            } else {
                // Reached only when parsing yields null, and shows the same send_failed text as a
                // transport failure.
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.send_failed), 1.0D);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.send_failed), 1.0D);
    }
}
