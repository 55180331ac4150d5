package com.seltaria.androidapp.rongyun.chat;

import io.rong.common.RLog;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationFetchCallback extends RongIMClient.ResultCallback {
    final ConversationListView owner;

    ConversationFetchCallback(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        final Conversation conversation = (Conversation) obj;
        handleConversation(conversation);
    }

    public void handleConversation(Conversation conversation) {
        if (conversation == null) {
            RLog.d(((ConversationListView) owner).tag, "onEventMainThread getConversation : onSuccess, conversation = null");
            return;
        }

        final UIConversation uiConversation = UIConversation.obtain(conversation, false);
        final int oldIndex = ((ConversationListView) owner).conversationAdapter.indexOf(conversation.getConversationType(), conversation.getTargetId());
        if (oldIndex >= 0) {
            ((ConversationListView) owner).conversationAdapter.remove(oldIndex);
        }
        int newIndex = owner.findInsertPosition(uiConversation);
        ((ConversationListView) owner).conversationAdapter.add(uiConversation, newIndex);
        ((ConversationListView) owner).conversationAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
