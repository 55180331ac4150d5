/*
 * Handles the group-info reply for ErweimaActivity. Only a reply with code 1, an api_list and a
 * non-empty group name has any effect. Such a reply sets the avatar and name views, refreshes
 * RongIM's group entry with an avatar URI from parseGroupAvatarUri, and replaces the group's
 * groupDetail row. Every other reply and any failed request change nothing on screen or on disk.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

/**
 * Loads a group's details into the QR screen and refreshes the cached group.
 */
class QrGroupInfoCallback extends ResponseCallback2{
    final ErweimaActivity erweimaActivity;
    QrGroupInfoCallback(ErweimaActivity activity){
        erweimaActivity=activity;
    }
    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        //parse group info
        Gson gson = new Gson();
        GroupBasicInfo basicInfo = gson.fromJson(responseString, GroupBasicInfo.class);
        // Gson gives null for an empty body, so the null check also covers a blank response.
        if ((basicInfo != null) && (basicInfo.getCode() == 1) && (basicInfo.getApi_list() != null)) {
            GroupBasicInfo.ApiListBean detailInfo = basicInfo.getApi_list();
            // Without a group name nothing is shown or stored.
            if(!TextUtils.isEmpty(detailInfo.getGroupName())){
                erweimaActivity.loadAvatar(erweimaActivity.avatarView, detailInfo.getGroupImg());
                erweimaActivity.nameView.setText(detailInfo.getGroupName());
                // The group id comes from the reply itself, so the cache entry and the stored row
                // are keyed by what the server returned.
                Group group = new Group(detailInfo.getGroupId(), detailInfo.getGroupName(),
                        RongYunUtils.parseGroupAvatarUri(detailInfo.getGroupImg(),erweimaActivity.context));
                // The IM cache is refreshed so chats show the new name and avatar.
                RongIM.getInstance().refreshGroupInfoCache(group);
                DatabaseManager databaseManager = DatabaseManager.getInstance(erweimaActivity.context);
                ContentValues values = new ContentValues();
                // Text fields become empty strings and numeric fields go through a safe parse, so
                // none are stored as null.
                values.put("groupId", AppUtils.nullToEmpty(detailInfo.getGroupId()));
                values.put("name", AppUtils.nullToEmpty(detailInfo.getGroupName()));
                values.put("avatar",AppUtils.nullToEmpty(detailInfo.getGroupImg()));
                values.put("inNumber", AppUtils.parseIntSafe(detailInfo.getUserAmount()));
                values.put("creatorId", AppUtils.nullToEmpty(detailInfo.getGroupUserid()));
                values.put("isRedGroup", AppUtils.parseIntSafe(detailInfo.getRedPacket()));
                values.put("silenced", AppUtils.parseIntSafe(detailInfo.getSilenced()));
                // Delete then insert acts as an upsert, keeping one row per group id.
                databaseManager.delete("groupDetail", "groupId=?", detailInfo.getGroupId());
                databaseManager.insert("groupDetail", null, values);
                databaseManager.close();
            }
        }
    }
    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
    }
}
