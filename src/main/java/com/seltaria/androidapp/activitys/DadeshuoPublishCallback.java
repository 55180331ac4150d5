/*
 * Handles the reply to publishing a new question. Code 1 starts an IntegralChecker for
 * "ask_dadeshuo", shows success, empties the input and schedules handler message 1 so the screen
 * closes 1200 ms later. Any other code or a network failure only warns and leaves the text in
 * place for a retry.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 提问发布回调：成功后清空输入并在1.2秒后关闭页面
 */
class DadeshuoPublishCallback extends ResponseCallback2 {
    final DadeshuoActivity activity;

    DadeshuoPublishCallback(DadeshuoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            new IntegralChecker("ask_dadeshuo", false);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.publish_successfully), 1);
            // Clearing before the delayed close keeps the published text out of the box during
            // those 1.2 seconds.
            activity.contentEdit.setText("");
            // handleMessage2 closes the screen
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else {
            // A null info, from an empty body, gets the generic loading-failed text; every other
            // code goes through CodeMessage.
            AppUtils.showWarningSnackbarTimed(activity.context, info == null
                    ? activity.getString(R.string.loading_fails) : CodeMessage.getCodeMessage(info.getCode()), 1);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1);
    }
}
