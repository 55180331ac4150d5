package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationAddCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;

    ConversationAddCallback(ConversationBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        addConversation((Conversation) result);
    }

    public void addConversation(Conversation rmc) {
        if (rmc != null) {
            final UIConversation conversation = UIConversation.obtain(rmc, false);
            final int oldIndex = owner.conversationAdapter.indexOf(rmc.getConversationType(), rmc.getTargetId());
            if (oldIndex >= 0) {
                owner.conversationAdapter.remove(oldIndex);
            }
            int newIndex = owner.findInsertPosition(conversation);
            owner.conversationAdapter.add(conversation, newIndex);
            owner.conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
