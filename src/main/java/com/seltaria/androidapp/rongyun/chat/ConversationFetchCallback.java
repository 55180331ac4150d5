package com.seltaria.androidapp.rongyun.chat;

import io.rong.common.RLog;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationFetchCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;

    ConversationFetchCallback(ConversationBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        handleConversation((Conversation) result);
    }

    public void handleConversation(Conversation conversation) {
        if (conversation == null) {
            RLog.d(owner.tag, "onEventMainThread getConversation : onSuccess, conversation = null");
            return;
        }

        final UIConversation uiConversation = UIConversation.obtain(conversation, false);
        final int oldIndex = owner.conversationAdapter.indexOf(conversation.getConversationType(), conversation.getTargetId());
        if (oldIndex >= 0) {
            owner.conversationAdapter.remove(oldIndex);
        }
        int newIndex = owner.findInsertPosition(uiConversation);
        owner.conversationAdapter.add(uiConversation, newIndex);
        owner.conversationAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
