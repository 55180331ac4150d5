/*
 * Handles the server's reply after an answer is posted from DadeshuoQuestionDetailActivity. The
 * body is parsed into a CodeInfo. Code 1 shows a success message, creates an IntegralChecker for
 * "reply_dadeshuo", broadcasts changeMaserNumber and queues message 1 on the activity's handler
 * after 1200 ms. Any other code, a null parse or a network failure only shows a warning, and every
 * path hides the loading indicator.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoReplyCallback extends ResponseCallback2 {

    final DadeshuoQuestionDetailActivity activity;

    DadeshuoReplyCallback(DadeshuoQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.reply_successfully), 1.0);
            // The new IntegralChecker is not kept anywhere by this code.
            new IntegralChecker("reply_dadeshuo",false);
            activity.sendBroadcast(new Intent("changeMaserNumber"));
            // What message 1 does is up to the activity's handler; it runs 1200 ms later, well
            // after hideLoading below.
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.error), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
