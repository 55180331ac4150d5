/*
 * Handles the response to unbinding a foreign account on IsBindForeignActivity. Code 1 shows a
 * success snackbar and posts message 0 to the activity's handler after 1000 ms. Any other code
 * shows its CodeMessage text, a null parse shows a generic failure, and a network failure shows
 * the connection warning. No loading indicator is touched here.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class UnbindForeignCallback extends ResponseCallback2 {
    private final IsBindForeignActivity activity;

    UnbindForeignCallback(IsBindForeignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseInfo, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.unbind_successfully), 1.0);
            // The 1000 ms delay lets the success snackbar be seen before message 0 is handled.
            activity.handler.sendEmptyMessageDelayed(0, 1000);
        } else if (codeMsgInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
