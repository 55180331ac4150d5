package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationAddCallback extends RongIMClient.ResultCallback {
    final ConversationListView owner;

    ConversationAddCallback(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        final Conversation rmc = (Conversation) obj;
        addConversation(rmc);
    }

    public void addConversation(Conversation rmc) {
        if (rmc != null) {
            final UIConversation conversation = UIConversation.obtain(rmc, false);
            final int oldIndex = ((ConversationListView) owner).conversationAdapter.indexOf(rmc.getConversationType(), rmc.getTargetId());
            if (oldIndex >= 0) {
                ((ConversationListView) owner).conversationAdapter.remove(oldIndex);
            }
            int newIndex = owner.findInsertPosition(conversation);
            ((ConversationListView) owner).conversationAdapter.add(conversation, newIndex);
            ((ConversationListView) owner).conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
