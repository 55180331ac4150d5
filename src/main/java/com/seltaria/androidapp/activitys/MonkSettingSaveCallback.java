/*
 * Handles the reply to saving master settings. On any HTTP success it clears the master_info entry
 * in the master_setting_info preferences and passes the raw body to showMasterInfo. A network
 * failure only shows a warning and leaves the stored entry as it is.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkSettingSaveCallback extends ResponseCallback2 {

    final MonkSettingActivity activity;

    MonkSettingSaveCallback(MonkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        SharedPreferences masterSettingInfo = activity.context.getSharedPreferences("master_setting_info", Context.MODE_PRIVATE);
        // Putting null removes the cached entry, and this happens before the body's result code is
        // examined.
        masterSettingInfo.edit().putString("master_info", null).commit();
        activity.showMasterInfo(result);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,activity.getString(R.string.connect_network_fails),1.0);
    }
}
