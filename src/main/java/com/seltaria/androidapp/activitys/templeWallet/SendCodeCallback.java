/*
 * Handles the send-verification-code response for the withdrawal screen. On code 1 it starts the
 * countdown, confirms with a snackbar and disables the send button. Otherwise it warns with the
 * server's message, a looked-up code text or a generic failure text.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;

class SendCodeCallback extends ResponseCallback2
{
    final TempleWithdrawalActivity activity;

    SendCodeCallback(TempleWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeInfo = gson.fromJson(response, CodeMsgInfo.class);
        if(codeInfo != null && codeInfo.getCode() == 1) {
            // 开始验证码倒计时
            UIHandler.sendEmptyMessage(8, (Handler.Callback) activity.context);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.send_code_successfully), 1d);
            // The button stays disabled after this, so repeated taps cannot send a second code
            // while the countdown runs.
            activity.sendCodeButton.setEnabled(false);
        }
        else if(codeInfo != null && codeInfo.getCode() != 1) {
            // A non-empty errorMsg from the server wins; otherwise CodeMessage maps the numeric
            // code to its text.
            if(!TextUtils.isEmpty(codeInfo.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.context, codeInfo.getErrorMsg(), 1d);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1d);
            }
        }
        else {
            // Reached only when the response could not be parsed into a bean.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_send_code), 1d);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
