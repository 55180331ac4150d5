/*
 * Handles the unbind reply for CodeActivity. Code 1 shows a success snackbar and posts message 1
 * to the activity's handler one second later. Any other code shows the CodeMessage text for that
 * code, and a null parse shows the unbind-failure text. A transport failure shows the network
 * warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UnbindCallback extends ResponseCallback2{
    final CodeActivity codeActivity;
    UnbindCallback(CodeActivity codeActivity){
        this.codeActivity=codeActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(response, CodeMsgInfo.class);
        if((codeMsgInfo != null)&&(codeMsgInfo.getCode()==1)){
            AppUtils.showSuccessSnackbarTimed(codeActivity.activity,codeActivity.getString(R.string.unbind_successfully), 1.0);
            // Unlike CodeSendCallback, which posts message 0 at once, this posts message 1 after
            // 1000 ms, and only code 1 reaches the handler.
            codeActivity.handler.sendEmptyMessageDelayed(1, 1000);
        }else if(codeMsgInfo != null){
            AppUtils.showWarningSnackbarTimed(codeActivity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }else{
            AppUtils.showWarningSnackbarTimed(codeActivity.activity, codeActivity.getString(R.string.unbind_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(codeActivity.activity,codeActivity.getString(R.string.connect_network_fails), 1.0);
    }
}
