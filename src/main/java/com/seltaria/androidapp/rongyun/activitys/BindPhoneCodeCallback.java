/*
 * Turns the server's reply to a verification-code request from BindPhoneActivity into a snackbar
 * on that activity. onSuccess parses the body as CodeMsgInfo and shows success for code 1. For any
 * other code it shows the server's errorMsg or a CodeMessage lookup, and if parsing yields null it
 * shows a generic failure text. onFailure shows a network-failure notice.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BindPhoneCodeCallback extends ResponseCallback2{
    final BindPhoneActivity bindPhoneActivity;
    BindPhoneCodeCallback(BindPhoneActivity bindPhoneActivity){
        this.bindPhoneActivity=bindPhoneActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, which then falls through to the last branch.
        CodeMsgInfo codeMsgInfo = gson.fromJson(response, CodeMsgInfo.class);
        if((codeMsgInfo != null)&&(codeMsgInfo.getCode()==1)){
            AppUtils.showSuccessSnackbarTimed(bindPhoneActivity.activity, bindPhoneActivity.getString(R.string.send_successfully), 1.0);
        }else if((codeMsgInfo != null)&&(codeMsgInfo.getCode()!=1)){
            // A null or empty errorMsg falls back to the text mapped from the numeric code.
            if(!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())){
                AppUtils.showWarningSnackbarTimed(bindPhoneActivity.activity, codeMsgInfo.getErrorMsg(), 1.0);
            }else{
                AppUtils.showWarningSnackbarTimed(bindPhoneActivity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
            }
        }else{
            AppUtils.showWarningSnackbarTimed(bindPhoneActivity.activity, bindPhoneActivity.getString(R.string.fail_to_send_code), 1.0);
        }
    }
    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(bindPhoneActivity.activity, bindPhoneActivity.getString(R.string.connect_network_fails), 1.0);
    }
}
