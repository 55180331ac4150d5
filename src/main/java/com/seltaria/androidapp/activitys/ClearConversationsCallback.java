/*
 * Handles the result of a conversation-list request started from SettingActivity. When the result
 * is a non-empty list, it first clears the unread status of each conversation. It then asks RongIM
 * to clear all conversations of the stored types, and an EmptyResultCallback receives that result.
 * The clear call is made even when the list is null or empty.
 */
package com.seltaria.androidapp.activitys;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ClearConversationsCallback extends RongIMClient.ResultCallback
{
    final SettingActivity activity;
    /**
     * Passed unchanged to clearConversations, after unread status has been reset for every
     * returned conversation.
     */
    final Conversation.ConversationType[] types;

    ClearConversationsCallback(SettingActivity activity, Conversation.ConversationType[] types)
    {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onSuccess(Object object)
    {
        List<Conversation> conversations = (List<Conversation>) object;
        handleConversations(conversations);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode)
    {

    }

    public void handleConversations(List<Conversation> conversations)
    {
        if (conversations != null && conversations.size() > 0)
        {
            for (Conversation conversation : conversations)
            {
                RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
            }
        }
        RongIM.getInstance().clearConversations(new EmptyResultCallback(this), types);
    }
}
