/*
 * Handles the reply to a verification-code send request. On code 1 it sends message 8 to the
 * activity's Handler.Callback, shows a success snackbar and disables the send button. Otherwise it
 * shows a warning taken from the server's error text, from the code's mapped message, or from a
 * generic failure string.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class VerifyCodeSendCallback extends ResponseCallback2 {
    final WalletPublicAccountActivity activity;

    VerifyCodeSendCallback(WalletPublicAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo messagsInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (messagsInfo != null && messagsInfo.getCode() == 1) {
            // activity.context must implement Handler.Callback; message 8 is handled there, not in
            // this class.
            UIHandler.sendEmptyMessage(8, (Handler.Callback) activity.context);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.send_code_successfully), 1.0);
            activity.sendCodeButton.setEnabled(false);
        } else if (messagsInfo != null && messagsInfo.getCode() != 1) {
            if (!TextUtils.isEmpty(messagsInfo.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.context, messagsInfo.getErrorMsg(), 1.0);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(messagsInfo.getCode()), 1.0);
            }
        } else {
            // Reached only when the response parses to null, e.g. an empty body.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_send_code), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
