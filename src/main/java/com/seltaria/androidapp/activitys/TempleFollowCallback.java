/*
 * Handles the reply to following a temple. A body that `AppUtils.isJsonLike` rejects shows a
 * loading-failure warning and returns at once, without the delayed handler message. Otherwise the
 * parsed code chooses between the followed state with a success snackbar and a failure warning.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleFollowCallback extends ResponseCallback2 {
    final TempleDetailInfoActivity activity;

    TempleFollowCallback(TempleDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        CodeMsgInfo msgInfo;
        if (!AppUtils.isJsonLike(result)) {

            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
            return;
        }
        // An empty body counts as a failed follow, as do a null parse and any code other than 1.
        if (TextUtils.isEmpty(result)) {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.follow_failed), 1.0);
        } else {
            Gson gson = new Gson();
            msgInfo = gson.fromJson(result, CodeMsgInfo.class);
            if (msgInfo != null && msgInfo.getCode() == 1) {
                activity.showFollowedState();
                AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.follow_successfully), 1.0);
                new IntegralChecker("attention_temple", false);
            } else {
                AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.follow_failed), 1.0);
            }
        }
        // Code 3, half a second later, hides loading and stops the pull refresh. It runs for both
        // outcomes of a parsed reply and also for a network failure.
        activity.detailHandler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
        activity.detailHandler.sendEmptyMessageDelayed(3, 500);
    }
}
