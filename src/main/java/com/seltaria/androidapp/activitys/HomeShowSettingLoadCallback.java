/*
 * Loads the temple's home-display settings into HomeShowSettingActivity.homeShowInfo and shows
 * them when the server answers with code 1. Other codes show the matching CodeMessage text, and a
 * body that parses to null shows a generic load failure. The loading indicator is hidden on every
 * path.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.manage.TempleHomeShowInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class HomeShowSettingLoadCallback extends ResponseCallback2 {
    private final HomeShowSettingActivity activity;

    HomeShowSettingLoadCallback(HomeShowSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        // The parsed result replaces activity.homeShowInfo whatever its code, so after a failed
        // load the field holds the error response or null.
        activity.homeShowInfo = gson.fromJson(responseInfo, TempleHomeShowInfo.class);
        // The scroll view is revealed only after showHomeShowInfo, so a failed load never shows
        // empty settings.
        if (activity.homeShowInfo != null && activity.homeShowInfo.getCode() == 1) {
            activity.showHomeShowInfo();
            activity.scrollView.setVisibility(View.VISIBLE);
        } else if (activity.homeShowInfo != null && activity.homeShowInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.homeShowInfo.getCode()), 1.0);
        } else {
            // Reached only when the body parses to null, for example an empty response.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        // A network failure leaves the scroll view in whatever visibility it already had.
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
