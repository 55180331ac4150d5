/*
 * Handles the reply to following a master. Code 1 marks the master as followed, shows success and
 * reports an "attention_master" action to IntegralChecker. Any other code or an unparsable body
 * shows a failure warning. The loader is hidden in both cases and on network failure, whose
 * warning uses 0.5 instead of 1.0.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonksDetailFollowCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailFollowCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        CodeMsgInfo result_entity = new Gson().fromJson(result, CodeMsgInfo.class);
        if (result_entity != null && result_entity.getCode() == 1) {
            // MonksDetailInfoCallback also calls markFollowed when the loaded profile's favourite
            // is "1", so both paths set the same follow state.
            activity.markFollowed();
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.follow_successfully), 1.0);
            new IntegralChecker("attention_master", false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.follow_failed), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 0.5);
    }
}
