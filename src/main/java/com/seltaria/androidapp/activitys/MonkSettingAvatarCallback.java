/*
 * Completes an avatar change on the master settings screen. The reply is parsed into the
 * activity's masterSetupInfo. Code 1 shows success, stores the new avatar URL in the user_info
 * preferences, refreshes the user info and posts message 1 to the activity's handler 1200 ms
 * later. Any other code shows the message mapped from that code. An unparsable body or a network
 * failure shows a generic warning.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.manage.MasterSetupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkSettingAvatarCallback extends ResponseCallback2 {

    final MonkSettingActivity activity;
    /**
     * The avatar URL that was submitted; it is written to preferences only once the server returns
     * code 1.
     */
    final String avatar;

    MonkSettingAvatarCallback(MonkSettingActivity activity, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        activity.hideLoading();
        // The parsed reply replaces the activity's masterSetupInfo even for failure codes, so
        // later readers of that field see this latest reply.
        activity.masterSetupInfo = gson.fromJson(result, MasterSetupInfo.class);
        if (activity.masterSetupInfo != null && activity.masterSetupInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.modify_successfully), 1.0);
            // commit writes synchronously, so the new avatar is saved before refreshUserInfo runs.
            activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("avatar", avatar).commit();
            AppUtils.refreshUserInfo(activity, null, avatar);
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else if (activity.masterSetupInfo != null && activity.masterSetupInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.masterSetupInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.modify_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
