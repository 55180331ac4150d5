/*
 * Handles the user-info HTTP response that MessageShareDialog.fetchUserInfo requests. It parses
 * the JSON with Gson, fills the name and avatar views, refreshes the RongIM user cache, and writes
 * the user to the friends and users tables. Failures are ignored.
 */
package com.seltaria.androidapp.rongyun.view;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

class UserInfoCallback extends ResponseCallback {
    final MessageShareDialog dialog;
    final TextView nameView;
    final ImageView avatarView;

    UserInfoCallback(MessageShareDialog dialog, TextView nameView, ImageView avatarView) {
        this.dialog = dialog;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody) {
        Gson gson = new Gson();
        UserBasicInfo basicInfo = gson.fromJson(responseBody, UserBasicInfo.class);

        // A body is used only if it parsed, its code is 1 and api_list is non-null.
        if (basicInfo == null || basicInfo.getCode() != 1 || basicInfo.getApi_list() == null) {
            return;
        }

        UserBasicInfo.ApiListBean apiList = basicInfo.getApi_list();
        // Both a name and an id are required, since the id keys the cache entry and both table
        // writes.
        if (TextUtils.isEmpty(apiList.getRealName()) || TextUtils.isEmpty(apiList.getUserId())) {
            return;
        }
        nameView.setText(apiList.getRealName());
        // Always loads as PRIVATE, because this callback serves only non-group targets.
        dialog.loadAvatar(avatarView, apiList.getAvatar(), Conversation.ConversationType.PRIVATE);

        //融云缓存
        UserInfo userInfo = new UserInfo(apiList.getUserId(), apiList.getRealName(),
                RongYunUtils.parseUserAvatarUri(apiList.getAvatar(), dialog.context));

        RongIM.getInstance().refreshUserInfoCache(userInfo);
        //数据库存储
        DatabaseManager databaseManager = DatabaseManager.getInstance(dialog.context);
        ContentValues values = new ContentValues();
        // Unlike the group callback, values are put without nullToEmpty, so a null avatar is
        // stored as null.
        values.put("userId", apiList.getUserId());
        values.put("name", apiList.getRealName());
        values.put("avatar", apiList.getAvatar());
        // friends gets only an update matched on userId, while users goes through insertOrUpdate
        // with the same key and values.
        databaseManager.update("friends", values, "userId=?", apiList.getUserId());
        databaseManager.insertOrUpdate("users", null, values, "userId=?", apiList.getUserId());
        databaseManager.close();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable e) {

    }
}
