/*
 * Parses the temple base-info response into activity.templeInfo and decides what the page shows.
 * Accepted codes show the info, any other parsed code shows a coded warning, and the activity's
 * pageHandler receives message 100 for unverified temples and network failures.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Loads the temple's base info; codes 10 to 14 warn and send message 100 after 1200 ms.
 */
class BigTempleInfoCallback extends ResponseCallback2 {
    final BigTempleActivity activity;

    BigTempleInfoCallback(BigTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String errorMessage, String json) {
        Gson gson = new Gson();
        // Loading is hidden on every successful response, even when the JSON parses to null; the
        // failure path does not call hideLoading.
        activity.hideLoading();
        activity.templeInfo = gson.fromJson(json, TempleBaseInfo.class);

        // For example, code 1 only shows the info. Code 12 warns, queues message 100 and still
        // shows the info. Code 5 reaches the else branch with CodeMessage's text. A null parse
        // shows nothing at all.
        if (activity.templeInfo != null && (activity.templeInfo.getCode() == 1
                || (activity.templeInfo.getCode() >= 10 && activity.templeInfo.getCode() <= 14))) {
            if (activity.templeInfo.getCode() >= 10 && activity.templeInfo.getCode() <= 14) {
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.temple_not_or_in_authentication), 1.0);
                activity.pageHandler.sendEmptyMessageDelayed(100, 1200);
            }
            // The info is loaded for code 1 and for codes 10 to 14.
            activity.showTempleInfo(activity.templeInfo);
        } else if (activity.templeInfo != null && activity.templeInfo.getCode() != 1) {
            // Reached for every non-null code outside 1 and 10 to 14; the warning text comes from
            // CodeMessage for that code.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.templeInfo.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage, String json, Throwable e) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);//网络连接失败
        // A network failure also sends message 100 after 1200 ms.
        activity.pageHandler.sendEmptyMessageDelayed(100, 1200);
    }
}
