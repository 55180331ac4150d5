/*
 * Handles the server's reply to a group rename for GroupChangeActivity. A reply with code 1 does
 * four things: it queues message 0 on the activity's handler one second later, broadcasts
 * "changeGroup", rewrites the group's stored row, and pushes the new name into RongIM's group
 * cache. Any other reply shows a modify-failed snackbar, and a failed request shows a network
 * snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupRenameCallback extends ResponseCallback2 {
    final GroupChangeActivity activity;
    /**
     * Name captured when the callback was built; the stored row, the IM cache and refreshGroupInfo
     * all use it.
     */
    final String groupName;

    GroupRenameCallback(GroupChangeActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // Gson gives null for an empty body, and that case takes the modify-failed branch below.
        CodeMsgInfo modify = new Gson().fromJson(response, CodeMsgInfo.class);
        if (modify != null && modify.getCode() == 1) {
            activity.handler.sendEmptyMessageDelayed(0, 1000);
            // The broadcast title is read from activity.inputName when the reply arrives, not from
            // the groupName captured in this callback.
            Intent intent = new Intent("changeGroup");
            intent.putExtra("title", activity.inputName);
            activity.sendBroadcast(intent);

            //修改数据库中的群资料
            DatabaseManager manager = DatabaseManager.getInstance(activity);
            ContentValues values = new ContentValues();
            values.put("groupId", AppUtils.nullToEmpty(activity.groupId));
            values.put("name", AppUtils.nullToEmpty(groupName));
            values.put("avatar", AppUtils.nullToEmpty(activity.avatar));
            // The row is matched on groupId, passed as the only where argument, and its avatar is
            // written back unchanged.
            manager.update("groupDetail", values, "groupId=?", activity
                    .groupId);
            manager.close();

            //修改群列表中的群头像,并刷新群资料界面的群名
            Group group = new Group(activity.groupId, groupName,
                    RongYunUtils.parseUserAvatarUri(activity.avatar, activity));
            RongIM.getInstance().refreshGroupInfoCache(group);
            AppUtils.refreshGroupInfo(activity, activity.groupId, groupName);

        } else {
            // Any code other than 1 lands here, including a reply that parses but carries an error
            // code.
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
