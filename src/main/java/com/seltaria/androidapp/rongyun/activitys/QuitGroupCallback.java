/*
 * Handles the server reply to a quit-group request. On code 1 it ends the loading state and posts
 * handler message 0 after one second. It then deletes the cached groupDetail row for the group and
 * removes the group conversation. Any other code shows a 1.5-second "quit failed" warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imlib.model.Conversation;

class QuitGroupCallback extends ResponseCallback2 {
    final GroupSettingActivity activity;

    QuitGroupCallback(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        MsgInfo jsonBean = new Gson().fromJson(response, MsgInfo.class);
        if (jsonBean != null && jsonBean.getCode() == 1) {
            activity.onLoadingTimeout(1.0);
            // The delayed message 0 is sent only after onLoadingTimeout(1.0), giving a one-second
            // gap before the handler acts.
            activity.handler.sendEmptyMessageDelayed(0, 1000L);
            DatabaseManager manager = DatabaseManager.getInstance(activity.activity);
            // The local cache row is removed before the conversation is deleted, so later screens
            // do not find a stale group.
            manager.delete("groupDetail", "groupId=?", activity.groupId);
            manager.close();
            RongYunUtils.removeConversation(Conversation.ConversationType.GROUP, activity.groupId, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.quit_failed), 1.5);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // On a transport failure nothing local is deleted, and the user only sees a one-second
        // network warning.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
