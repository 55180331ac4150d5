package com.seltaria.androidapp.rongyun.chat;

import io.rong.common.RLog;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class HistoryCallback implements IHistoryDataResultCallback {
    final ConversationListView owner;

    HistoryCallback(final ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object obj) {
        final List<Conversation> conversations = (List<Conversation>) obj;
        handleConversations(conversations);
    }

    public void handleConversations(List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            owner.addConversations(conversations);
            ((ConversationListView) owner).conversationAdapter.notifyDataSetChanged();
        } else {
            RLog.w(((ConversationListView) owner).tag, "getConversationList return null " + RongIMClient.getInstance().getCurrentConnectionStatus());
            ((ConversationListView) owner).noConversations = true;
        }
    }

    @Override
    public void onError() {
    }
}
