/*
 * Handles the reply to the external IP lookup on the about screen. Either way it starts both of
 * the activity's ping tasks, and only a success stores the returned body as the activity's
 * externalIp.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback;

class AboutAppCallback extends ResponseCallback {
    final AboutAppActivity activity;
    AboutAppCallback(AboutAppActivity aboutAppActivity) {
        this.activity = aboutAppActivity;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String result) {
        // The IP is stored before the two ping tasks are created and started.
        activity.externalIp = result;
        activity.new ApiServerPingTask().execute();
        activity.new BaiduNetPingTask().execute();
    }

    @Override
    public void onFailure(int statusCode, String statusMessage, String exception, Throwable result) {
        activity.new ApiServerPingTask().execute();
        activity.new BaiduNetPingTask().execute();
        // On failure externalIp keeps whatever value it had, and the warning appears after both
        // tasks are queued.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
