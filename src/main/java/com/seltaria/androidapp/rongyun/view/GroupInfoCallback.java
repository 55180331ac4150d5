/*
 * Handles the group-info HTTP response that MessageShareDialog.fetchGroupInfo requests. It parses
 * the JSON body with Gson, fills the dialog's name and avatar views, then pushes the group into
 * the RongIM group cache and rewrites its row in the local groupDetail table. Failures are
 * ignored, so the views keep whatever they showed before.
 */
package com.seltaria.androidapp.rongyun.view;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

class GroupInfoCallback extends ResponseCallback {
    /**
     * The dialog supplies loadAvatar for the avatar and its context for the database and the
     * avatar URI parsing.
     */
    final MessageShareDialog dialog;
    final TextView nameView;
    final ImageView avatarView;

    GroupInfoCallback(MessageShareDialog dialog, TextView nameView, ImageView avatarView) {
        this.dialog = dialog;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody) {
        Gson gson = new Gson();
        GroupBasicInfo groupBasicInfo = gson.fromJson(responseBody, GroupBasicInfo.class);

        // A body is used only if it parsed, its code is 1 and api_list is non-null; anything else
        // returns before any view, cache or table is touched.
        if (groupBasicInfo == null || groupBasicInfo.getCode() != 1 || groupBasicInfo.getApi_list() == null) {
            return;
        }

        GroupBasicInfo.ApiListBean apiList = groupBasicInfo.getApi_list();
        // An empty group name also stops here, so a nameless group never overwrites the view, the
        // cache or the stored row.
        if (TextUtils.isEmpty(apiList.getGroupName())) {
            return;
        }
        nameView.setText(apiList.getGroupName());
        dialog.loadAvatar(avatarView, apiList.getGroupImg(), Conversation.ConversationType.GROUP);

        //融云缓存
        Group group = new Group(apiList.getGroupId(), apiList.getGroupName(),
                RongYunUtils.parseGroupAvatarUri(apiList.getGroupImg(), dialog.context));
        RongIM.getInstance().refreshGroupInfoCache(group);
        //数据库
        DatabaseManager manager = DatabaseManager.getInstance(dialog.context);
        ContentValues values = new ContentValues();
        values.put("groupId", AppUtils.nullToEmpty(apiList.getGroupId()));
        values.put("name", AppUtils.nullToEmpty(apiList.getGroupName()));
        values.put("avatar", AppUtils.nullToEmpty(apiList.getGroupImg()));
        // parseIntSafe turns the string fields for member count, red-packet flag and silenced into
        // ints for their columns.
        values.put("inNumber", AppUtils.parseIntSafe(apiList.getUserAmount()));
        values.put("creatorId", AppUtils.nullToEmpty(apiList.getGroupUserid()));
        values.put("isRedGroup", AppUtils.parseIntSafe(apiList.getRedPacket()));
        values.put("silenced", AppUtils.parseIntSafe(apiList.getSilenced()));

        // The delete followed by the insert acts as an upsert keyed on groupId; without the delete
        // a second row for the same group would be added.
        manager.delete("groupDetail", "groupId=?", apiList.getGroupId());
        manager.insert("groupDetail", null, values);
        manager.close();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable e) {

    }
}
