package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class RemoveTypeCallback extends RongIMClient.ResultCallback {
    final ConversationListView owner;
    final Conversation.ConversationType conversationType;

    RemoveTypeCallback(ConversationListView owner, Conversation.ConversationType conversationType) {
        this.owner = owner;
        this.conversationType = conversationType;
    }

    @Override
    public void onSuccess(Object obj) {
        final List<Conversation> conversations = (List<Conversation>) obj;
        handleRemovedList(conversations);
    }

    public void handleRemovedList(List<Conversation> conversations) {
        final int index = ((ConversationListView) owner).conversationAdapter.indexOfType(conversationType);
        if (index >= 0) {
            ((ConversationListView) owner).conversationAdapter.remove(index);

            if (conversations != null && conversations.size() > 0) {
                final UIConversation uiConversation = owner.makeUIConversation(conversations);
                int newIndex = owner.findInsertPosition(uiConversation);
                ((ConversationListView) owner).conversationAdapter.add(uiConversation, newIndex);
            }
            ((ConversationListView) owner).conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
