/*
 * Handles the server reply to an add-friend request sent by FriendAddHelper. On a reply with code
 * 1 it marks the request bean accepted, unblocks the friend, sends a text greeting, schedules a
 * delayed info message through the owner's handler, stores the friend in the local friends table
 * and opens a private chat. A network failure only shows a transient loading message.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.rongyun.bean.NewsFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class FriendAddCallback extends ResponseCallback2 {
    final FriendAddHelper owner;
    final NewsFriendsInfo.ApiListBean bean;
    final String friendId;
    final Context context;
    final String title;

    FriendAddCallback(FriendAddHelper owner, NewsFriendsInfo.ApiListBean bean, String friendId, Context context, String title) {
        this.owner = owner;
        this.bean = bean;
        this.friendId = friendId;
        this.context = context;
        this.title = title;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // A null parse result or any code other than 1 ends here with nothing changed and no
        // message shown.
        CodeMsgInfo codeMsgInfo = new com.google.gson.Gson().fromJson(responseString, CodeMsgInfo.class);
        if (codeMsgInfo == null || codeMsgInfo.getCode() != 1) {
            return;
        }
        bean.setStatus("1");
        RongYunUtils.removeFromBlacklist(friendId);
        RongMessageSender.getInstance().sendTextMessage(Conversation.ConversationType.PRIVATE, friendId, MyApp.getInstance().getString(R.string.meet_again));
        // 打招呼信息延后发送
        Message message = owner.handler.obtainMessage();
        message.obj = friendId;
        message.what = 0;
        owner.handler.sendMessageDelayed(message, 100L);
        DatabaseManager databasemanager = DatabaseManager.getInstance(context);
        ContentValues contentvalues = new ContentValues();
        // Appending to a StringBuilder writes a null value as the text null, whereas the later
        // columns go through nullToEmpty.
        contentvalues.put("userId", (new StringBuilder()).append("").append(bean.getUserId()).toString());
        contentvalues.put("name", (new StringBuilder()).append("").append(bean.getRealName()).toString());
        contentvalues.put("avatar", bean.getAvatar());
        contentvalues.put("listId", AppUtils.nullToEmpty(bean.getTempleType()));
        contentvalues.put("templeId", AppUtils.nullToEmpty(bean.getTempleId()));
        contentvalues.put("templeName", AppUtils.nullToEmpty(bean.getTempleName()));
        contentvalues.put("userType", AppUtils.nullToEmpty(bean.getUserType()));
        databasemanager.insert("friends", null, contentvalues);
        databasemanager.close();
        // The chat opens only after the row is written and the manager closed.
        RongIM.getInstance().startPrivateChat(context, friendId, title);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.setLoadingMessage(context, MyApp.getInstance().getString(R.string.connect_network_fails), 1.0);
    }
}
