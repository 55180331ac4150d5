package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class RemoveTypeCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;
    final Conversation.ConversationType conversationType;

    RemoveTypeCallback(ConversationBaseFragment owner, Conversation.ConversationType conversationType) {
        this.owner = owner;
        this.conversationType = conversationType;
    }

    @Override
    public void onSuccess(Object result) {
        handleRemovedList((List<Conversation>) result);
    }

    public void handleRemovedList(List<Conversation> conversations) {
        final int index = owner.conversationAdapter.indexOfType(conversationType);
        if (index >= 0) {
            owner.conversationAdapter.remove(index);

            if (conversations != null && conversations.size() > 0) {
                final UIConversation uiConversation = owner.makeUIConversation(conversations);
                int newIndex = owner.findInsertPosition(uiConversation);
                owner.conversationAdapter.add(uiConversation, newIndex);
            }
            owner.conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
