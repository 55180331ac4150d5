/*
 * Handles the reply to an unbind request from IsBindWxActivity. Code 1 shows the unbind success
 * message and posts message 0 to the activity's handler one second later. Other codes show
 * CodeMessage's text, a null parse shows loading_fails, and a network failure shows
 * connect_network_fails.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UnbindWxCallback extends ResponseCallback2 {
    final IsBindWxActivity activity;

    UnbindWxCallback(IsBindWxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.unbind_successfully), 1.0);
            // No binding state is changed in this class; any follow-up is left to the activity's
            // handler.
            activity.handler.sendEmptyMessageDelayed(0, 1000);
        } else if (msgInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
