/*
 * Handles the reply to removing members from a group in MinusActivity. On code 1 it ends the
 * loading state, queues a handler message, broadcasts a "changeGroup" intent and rewrites the
 * cached member count in the groupDetail table. Other replies only show a warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteGroupCallback extends ResponseCallback2 {
    final MinusActivity activity;
    /**
     * Number of members removed by this request, subtracted from the size of the activity's
     * current user list when the local count is written.
     */
    final int removedCount;

    DeleteGroupCallback(MinusActivity activity, int removedCount) {
        this.activity = activity;
        this.removedCount = removedCount;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        MsgInfo msgInfo = new Gson().fromJson(response, MsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            activity.onLoadingTimeout(1.0);
            // Posts message 0 to the activity's handler 1000 ms later; what it triggers is decided
            // by that handler.
            activity.handler.sendEmptyMessageDelayed(0, 1000);
            //发送通知
            Intent intent = new Intent("changeGroup");
            activity.sendBroadcast(intent);
            //更新数据库
            DatabaseManager databaseManager = DatabaseManager.getInstance(activity);
            ContentValues values = new ContentValues();
            // For example, with 8 users loaded and 3 removed, inNumber becomes 5. This relies on
            // users still holding the list from before the removal.
            values.put("inNumber", activity.users.size() - removedCount);
            // Only the row whose groupId equals activity.groupId is updated.
            databaseManager.update("groupDetail", values, "groupId=?", activity.groupId);
            databaseManager.close();
        } else if (msgInfo != null && msgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
        } else {
            // Reached only when the body parses to null; this warning is shown for 1.5 rather than
            // 1.0.
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.delete_fail), 1.5);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);

    }
}
