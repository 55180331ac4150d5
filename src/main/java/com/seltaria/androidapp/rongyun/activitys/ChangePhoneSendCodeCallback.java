/*
 * Reports the result of sending a verification code from ChangeBindPhoneActivity as a snackbar. A
 * parsed reply with code 1 means success. Any other code shows the server's errorMsg when it is
 * present, and otherwise the text CodeMessage maps from the code. A reply that parses to null
 * shows the fail-to-send text, and a transport failure shows the send-failed text rather than a
 * network notice.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChangePhoneSendCodeCallback extends ResponseCallback2 {
    final ChangeBindPhoneActivity changeBindPhoneActivity;
    ChangePhoneSendCodeCallback(ChangeBindPhoneActivity changeBindPhoneActivity){
        this.changeBindPhoneActivity=changeBindPhoneActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(response, CodeMsgInfo.class);
        if((codeMsgInfo != null)&&(codeMsgInfo.getCode()==1)){
            AppUtils.showSuccessSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.send_successfully), 1.0);
        }else if((codeMsgInfo != null)&&(codeMsgInfo.getCode()!=1)){
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the code lookup.
            if(!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())){
                AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, codeMsgInfo.getErrorMsg(), 1.0);
            }else{
                AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
            }
        }else{
            // Reached when Gson returns null, for example for an empty response body.
            AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.fail_to_send_code), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.send_failed), 1.0);
    }
}
