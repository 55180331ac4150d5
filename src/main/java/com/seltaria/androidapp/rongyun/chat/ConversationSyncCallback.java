package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationSyncCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;

    ConversationSyncCallback(ConversationBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        syncConversations((List<Conversation>) result);
    }

    public void syncConversations(List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            final UIConversation uiConversation = owner.makeUIConversation(conversations);

            final int oldIndex = owner.conversationAdapter.indexOf(uiConversation.getConversationType(), uiConversation.getConversationTargetId());
            if (oldIndex >= 0) {
                owner.conversationAdapter.remove(oldIndex);
            }

            final int newIndex = owner.findInsertPosition(uiConversation);
            owner.conversationAdapter.add(uiConversation, newIndex);
            owner.conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
