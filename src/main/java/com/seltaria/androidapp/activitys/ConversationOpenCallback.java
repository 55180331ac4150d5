package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.net.Uri;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.rongyun.activitys.NewsFriendsActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

class ConversationOpenCallback extends RongIMClient.ResultCallback<Conversation> {
    final MainActivity activity;
    final String conversationType;
    final String targetId;
    ConversationOpenCallback(MainActivity mainActivity, String conversationType, String targetId) {
        this.activity = mainActivity;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        openConversation(conversation);
    }

    /**
     * Also callable directly with any Conversation; onSuccess only forwards to it.
     */
    public void openConversation(Conversation conversation) {
        if (conversation != null) {
            if (conversation.getLatestMessage() instanceof ContactNotificationMessage) {
                Intent msgIntent = new Intent(activity, NewsFriendsActivity.class);
                activity.startActivity(msgIntent);
            } else {
                Uri uri = Uri.parse("rong://" + MyApp.getInstance().getPackageName()).buildUpon().appendPath("conversation").appendPath(conversationType).appendQueryParameter("targetId", targetId).build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
