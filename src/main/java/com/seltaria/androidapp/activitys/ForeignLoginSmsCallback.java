/*
 * Handles the reply to a code-sending request on the third-party login screen, choosing a snackbar
 * from the parsed CodeMsgInfo code. Code 1 means sent, and 2 means the account is already signed
 * up. Other codes show the server's error message or a CodeMessage lookup.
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

class ForeignLoginSmsCallback extends ResponseCallback2 {

    private final ForeignLoginActivity activity;

    ForeignLoginSmsCallback(ForeignLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        CodeMsgInfo codeMsgInfo = new Gson().fromJson(responseString, CodeMsgInfo.class);
        // A null parse becomes code 0, which matches neither 1 nor 2 and then fails the non-null
        // test below, so nothing is shown.
        int code = codeMsgInfo != null ? codeMsgInfo.getCode() : 0;
        if (code == 2) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.account_signed_up), 1.0D);
        } else if (code == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.send_successfully), 1.0D);
            // After a successful send, message 8 is posted through UIHandler to the activity
            // context. That context must implement Handler.Callback for this cast to succeed.
            UIHandler.sendEmptyMessage(8, (Handler.Callback) activity.context);
        } else if ((codeMsgInfo != null) && (codeMsgInfo.getCode() != 1)) {
            if (!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.context, codeMsgInfo.getErrorMsg(), 1.0D);
            } else {
                String codeMessage = CodeMessage.getCodeMessage(codeMsgInfo.getCode());
                AppUtils.showWarningSnackbarTimed(activity.context, codeMessage, 1.0D);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.send_failed), 1.0D);
    }
}
