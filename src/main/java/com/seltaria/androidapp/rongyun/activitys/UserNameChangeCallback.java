/*
 * Applies a renamed friend remark after the server replies. On code 1 it updates displayName in
 * the local friends table, broadcasts "personalChang" with the new title, refreshes the RongIM
 * user cache, broadcasts "notifyConversation", and queues handler message 0 after one second. Code
 * 3 queues message 1 instead and changes nothing locally. Other codes show their CodeMessage text,
 * a null parse shows a failure hint, and transport errors show a connection warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserNameChangeCallback extends ResponseCallback2 {
    final GroupChangeActivity activity;

    UserNameChangeCallback(GroupChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo modify = new Gson().fromJson(response, CodeMsgInfo.class);
        if (modify != null && modify.getCode() == 1) {
            //更新数据库中的备注
            DatabaseManager databaseManager = DatabaseManager.getInstance(activity);
            ContentValues cv = new ContentValues();
            cv.put("displayName", activity.inputName);
            databaseManager.update("friends", cv, "userId=?", activity
                    .friendId);
            databaseManager.close();
            //更新内存中的备注
            Intent intent = new Intent("personalChang");
            intent.putExtra("title", activity.inputName);
            activity.sendBroadcast(intent);
            // The cache entry reuses the activity's existing avatar, so only the name differs from
            // what RongIM already holds.
            UserInfo userInfo = new UserInfo(activity.friendId, activity.inputName,
                    RongYunUtils.parseUserAvatarUri(activity.avatar, activity));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            activity.sendBroadcast(new Intent("notifyConversation"));
            // Message 0 is queued last, after the database, broadcasts and cache are updated
            // within this call.
            activity.handler.sendEmptyMessageDelayed(0, 1000);
        } else if (modify != null && modify.getCode() == 3) {
            activity.handler.sendEmptyMessageDelayed(1, 1000);
        } else if (modify != null && modify.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage
                    (modify.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.modify_failed),
                    1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails),
                1.0);
    }
}
