/*
 * Handles the reply to inviting friends into an existing group. Code 1 stores the new member count
 * in the local groupDetail row and broadcasts "changeGroup", and code 2 broadcasts without
 * touching the database. Any other reply, or one that cannot be parsed, only shows a loading
 * message. Both accepted codes post message 0 to the activity handler after one second.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.Intent;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class GroupInviteCallback extends ResponseCallback2 {
    /**
     * Number of invitees in this request; it is added to the current member ids to give the stored
     * count.
     */
    final int addCount;
    final SelectFriendsActivity activity;

    GroupInviteCallback(SelectFriendsActivity selectFriendsActivity, int addCount) {
        this.activity = selectFriendsActivity;
        this.addCount = addCount;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        MsgInfo msgInfo = new Gson().fromJson(responseString, MsgInfo.class);
        if (msgInfo == null || msgInfo.getCode() != 1) {
            // Reached for a null reply or any code other than 1; only code 2 goes on to the
            // broadcast.
            if (msgInfo == null || msgInfo.getCode() != 2) {
                this.activity.showLoadingMessage(this.activity.getString(R.string.loading_data));
                return;
            }
            this.activity.onLoadingTimeout(1.0d);
            this.activity.handler.sendEmptyMessageDelayed(0, 1000);
            Intent intent = new Intent("changeGroup");
            this.activity.sendBroadcast(intent);
            return;
        }
        this.activity.onLoadingTimeout(1.0d);
        this.activity.handler.sendEmptyMessageDelayed(0, 1000);
        DatabaseManager instance = DatabaseManager.getInstance(this.activity);
        ContentValues contentValues = new ContentValues();
        // For example, 5 existing ids and addCount 2 store inNumber 7 in the row whose groupId
        // matches.
        contentValues.put("inNumber", Integer.valueOf(this.activity.userIds.size() + this.addCount));
        instance.update("groupDetail", contentValues, "groupId=?", this.activity.groupId);
        instance.close();
        Intent intent2 = new Intent("changeGroup");
        this.activity.sendBroadcast(intent2);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
