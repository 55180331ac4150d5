/*
 * Handles the server's reply to the change-phone request from ChangeBindPhoneActivity. On code 1
 * it shows a success snackbar, stores the activity's newPhone under "phone" in the private
 * "user_info" preferences, and posts message 2 to the activity's handler one second later. Any
 * other code shows the text CodeMessage maps from it, and an unparsable body shows a generic
 * failure. Transport failures show a connection notice.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChangePhoneCallback extends ResponseCallback2{
    final ChangeBindPhoneActivity changeBindPhoneActivity;
    ChangePhoneCallback(ChangeBindPhoneActivity changeBindPhoneActivity){
        this.changeBindPhoneActivity=changeBindPhoneActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(response, CodeMsgInfo.class);
        if((codeMsgInfo != null)&&(codeMsgInfo.getCode()==1)){
            AppUtils.showSuccessSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.change_phone_successfully), 1.0);
            SharedPreferences captchaPreferences = changeBindPhoneActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the stored phone is in place before the delayed
            // handler message runs a second later.
            captchaPreferences.edit().putString("phone", changeBindPhoneActivity.newPhone).commit();
            changeBindPhoneActivity.handler.sendEmptyMessageDelayed(2, 1000);
        }else if(codeMsgInfo != null){
            AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }else{
            AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.change_phone_fail), 1.0);
        }
    }
    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(changeBindPhoneActivity.activity, changeBindPhoneActivity.getString(R.string.connect_network_fails), 1.0);
    }
}
