/*
 * Applies a group avatar change once the server confirms it with code 1. The bitmap already held
 * by GroupAvatarActivity is shown, the avatar string replaces the stored one in the local
 * groupDetail table, the RongIM group cache is refreshed when a group name is known, and a
 * "changeGroupAvatar" broadcast carries both the local icon path and the avatar string. Any other
 * code, or an unparsable body, changes nothing and shows nothing. Only a transport failure
 * produces a warning.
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
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupAvatarCallback extends ResponseCallback2 {
    final GroupAvatarActivity activity;
    final String avatar;

    GroupAvatarCallback(GroupAvatarActivity activity, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo modify = new Gson().fromJson(response, CodeMsgInfo.class);
        if (modify != null && modify.getCode() == 1) {
            activity.avatarView.setImageBitmap(activity.iconBitmap);
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string
                    .modify_successfully), 1.0);
            DatabaseManager manager = DatabaseManager.getInstance(activity);
            // The update matches on groupId alone, so every stored detail row for this group gets
            // the new avatar.
            ContentValues values = new ContentValues();
            values.put("avatar", AppUtils.nullToEmpty(avatar));
            //修改群资料中的群头像
            manager.update("groupDetail", values, "groupId=?", activity
                    .groupId);
            manager.close();
            //修改群列表中的群头像
            if (!TextUtils.isEmpty(activity.groupName)) {
                Group group = new Group(activity.groupId, activity.groupName,
                        RongYunUtils.parseUserAvatarUri(avatar, activity));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }

            // Receivers get two forms: "imageUrl" is the activity's local icon path and
            // "imageAvatar" is the avatar string the server accepted.
            Intent intent = new Intent("changeGroupAvatar");
            intent.putExtra("imageUrl", activity.iconPath);
            intent.putExtra("imageAvatar", avatar);
            activity.sendBroadcast(intent);

        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string
                .connect_network_fails), 1.0);
    }
}
