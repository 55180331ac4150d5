/*
 * Completes a change to a member's display name in a group after the server answers. On code 1 it
 * queues handler message 0, broadcasts "changeGroupSetting" with the new name, writes displayName
 * into the groupManager row keyed by group and user id, and refreshes the RongIM group-user cache.
 * Any other code or a null parse shows a failure snackbar, and a transport error shows a
 * connection warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

class GroupNicknameCallback extends ResponseCallback2 {
    final GroupChangeActivity activity;
    final String userId;
    final String nickName;

    GroupNicknameCallback(GroupChangeActivity activity, String userId, String nickName) {
        this.activity = activity;
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo modify = new Gson().fromJson(response, CodeMsgInfo.class);
        if (modify != null && modify.getCode() == 1) {
            // Message 0 is only queued here with a 1000 ms delay. The broadcast, database write
            // and cache refresh below all run within this call.
            activity.handler.sendEmptyMessageDelayed(0, 1000);
            //修改群资料群成员中的群昵称
            Intent intent = new Intent("changeGroupSetting");
            intent.putExtra("nickName", activity.inputName);
            activity.sendBroadcast(intent);
            //修改数据库中群成员中的群昵称
            DatabaseManager databaseManager = DatabaseManager.getInstance(activity);
            ContentValues values = new ContentValues();
            values.put("displayName", activity.inputName);
            // The row is matched on both groupId and userId, so only this member's entry in this
            // group changes.
            databaseManager.update("groupManager", values,
                    "groupId=? and userId=?", activity.groupId, userId);
            databaseManager.close();
            //修改内存中群聊界面的群昵称
            GroupUserInfo userInfo = new GroupUserInfo(activity.groupId, userId,
                    TextUtils.isEmpty(activity.inputName) ? nickName : activity.inputName);
            RongIM.getInstance().refreshGroupUserInfoCache(userInfo);

        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string
                    .modify_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string
                .connect_network_fails), 1.0);
    }
}
