/*
 * Reports the outcome of a verification-code request made from CodeActivity. Code 1 shows success
 * and immediately sends message 0 to the activity's handler. Any other code shows the server's
 * errorMsg or, when that is empty, the CodeMessage text for the code. A null parse and a transport
 * failure both show the send-failed text.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CodeSendCallback extends ResponseCallback2{
    final CodeActivity codeActivity;
    CodeSendCallback(CodeActivity codeActivity){
        this.codeActivity=codeActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(response, CodeMsgInfo.class);
        if((codeMsgInfo != null)&&(codeMsgInfo.getCode()==1)){
            AppUtils.showSuccessSnackbarTimed(codeActivity.activity, codeActivity.getString(R.string.send_successfully), 1.0);
            // Only the success branch signals the handler, so a rejected or failed send never
            // reaches it.
            codeActivity.handler.sendEmptyMessage(0);
        }else if((codeMsgInfo != null)&&(codeMsgInfo.getCode()!=1)){
            // A null or "" errorMsg takes the code lookup.
            if(!TextUtils.isEmpty(codeMsgInfo.getErrorMsg())){
                AppUtils.showWarningSnackbarTimed(codeActivity.activity, codeMsgInfo.getErrorMsg(), 1.0);
            }else{
                AppUtils.showWarningSnackbarTimed(codeActivity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
            }
        }else{
            AppUtils.showWarningSnackbarTimed(codeActivity.activity, codeActivity.getString(R.string.send_failed), 1.0);
        }
    }
    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(codeActivity.activity, codeActivity.getString(R.string.send_failed), 1.0);
    }
}
