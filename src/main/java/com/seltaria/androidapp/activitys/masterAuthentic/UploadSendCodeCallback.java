/*
 * Handles the reply to a verification-code request from the temple registration upload screen.
 * Code 1 posts what 8 to the activity's context through UIHandler, shows a success snackbar and
 * disables the send-code button. Other codes show the server's errorMsg or, when that is empty,
 * the message mapped from the code.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UploadSendCodeCallback extends ResponseCallback2 {

    final TempleRegisterUploadActivity activity;
    UploadSendCodeCallback(TempleRegisterUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            // The cast requires activity.context to implement Handler.Callback, otherwise
            // ClassCastException is thrown before the snackbar or button change.
            UIHandler.sendEmptyMessage(
                    8, (Handler.Callback) activity.context);
            AppUtils.showSuccessSnackbarTimed(activity.context,
                    activity.getString(R.string.send_code_successfully), 1.0);
            //获取验证码按钮设置无效
            activity.sendCodeButton.setEnabled(false);
        } else if (info != null && info.getCode() != 1) {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the code table.
            if (!TextUtils.isEmpty(info.getErrorMsg())) {
                AppUtils.showWarningSnackbarTimed(activity.context, info.getErrorMsg(), 1.0);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(
                        info.getCode()), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.fail_to_send_code), 1.0);
        }
    }

    /**
     * Request failures show nothing and leave the send-code button enabled.
     */
    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
