/*
 * Handles the server's answer to a reply-edit submission on EditReplyDadeshuoActivity. A code of 1
 * counts as success: it broadcasts an "editReply" intent, shows a success snackbar and queues
 * message 1 on the activity's handler. Any other code shows its mapped message, and a null parse
 * or a transport failure shows a generic warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 多德说回复编辑
 */
class EditReplySubmitCallback extends ResponseCallback2 {
    final EditReplyDadeshuoActivity activity;
    EditReplySubmitCallback(EditReplyDadeshuoActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        // Both branches below test info for null first, so a null result from Gson falls through
        // to the generic error branch.
        if(info!=null&&info.getCode()==1) {//回复编辑
            activity.sendBroadcast(new Intent("editReply"));
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.edit_reply_successfully), 1);
            // Message 1 reaches the activity's handler only after a 1200 ms delay, not at once.
            activity.handler.sendEmptyMessageDelayed(1,1200);
        }else if(info!=null&&info.getCode()!=1){
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1);
        }else{
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.error), 1);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1);
    }
}
