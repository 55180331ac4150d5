package com.seltaria.androidapp.rongyun.chat;

import io.rong.common.RLog;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class HistoryCallback implements IHistoryDataResultCallback {
    final ConversationBaseFragment owner;

    HistoryCallback(final ConversationBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        handleConversations((List<Conversation>) result);
    }

    public void handleConversations(List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            owner.addConversations(conversations);
            owner.conversationAdapter.notifyDataSetChanged();
        } else {
            RLog.w(owner.tag, "getConversationList return null " + RongIMClient.getInstance().getCurrentConnectionStatus());
            owner.noConversations = true;
        }
    }

    @Override
    public void onError() {
    }
}
