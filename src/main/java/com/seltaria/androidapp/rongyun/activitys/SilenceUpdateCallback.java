/*
 * Handles the server reply after the group's silence setting is changed. On code 1 it writes the
 * stored silenced value into the cached groupDetail row for the group. Any other code flips the
 * switch back and warns of a network problem. Either way the switch is enabled again.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SilenceUpdateCallback extends ResponseCallback2 {
    final GroupSettingActivity activity;
    /**
     * silenced is the value to persist, fixed when the callback is created. It is written as-is
     * into the "silenced" column.
     */
    final int silenced;

    SilenceUpdateCallback(GroupSettingActivity activity,int silenced) {
        this.activity = activity;
        this.silenced =silenced;
    }

    @Override
    public void onSuccess(int status, String url, String body) {
        CodeMsgInfo jsonBean = new Gson().fromJson(body, CodeMsgInfo.class);
        if (jsonBean != null && jsonBean.getCode() == 1) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("silenced",silenced);
            DatabaseManager manager=DatabaseManager.getInstance(activity.activity);
            // Only the row matching activity.groupId is updated, and the manager is closed right
            // after.
            manager.update("groupDetail",contentValues,"groupId=?",activity.groupId);
            manager.close();
        } else {
            // Inverting the current checked state undoes the toggle the user made before the
            // request.
            activity.silencedSwitch.setChecked(!activity.silencedSwitch.isChecked());
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.5);
        }
        activity.silencedSwitch.setEnabled(true);
        AppUtils.dismissSnackbar(activity.activity);
    }


    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.silencedSwitch.setEnabled(true);
        // A transport failure also re-enables the switch and flips it back. It shows a one-second
        // warning, shorter than the 1.5-second warning for a rejected reply.
        activity.silencedSwitch.setChecked(!activity.silencedSwitch.isChecked());
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
