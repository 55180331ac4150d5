package com.seltaria.androidapp.rongyun.chat;

import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;

class UnreadCountRefreshCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;
    final UIConversation conversation;
    final int position;
    final int rangeStart;
    final int rangeEnd;

    UnreadCountRefreshCallback(ConversationBaseFragment owner, UIConversation conversation, int position, int rangeStart, int rangeEnd) {
        this.owner = owner;
        this.conversation = conversation;
        this.position = position;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public void onSuccess(Object result) {
        refreshUnreadCount((Integer) result);
    }

    public void refreshUnreadCount(Integer count) {
        conversation.setUnReadMessageCount(count);
        if (position >= rangeStart && position <= rangeEnd) {
            final View visible = owner.getVisibleRow(position - owner.listView.getFirstVisiblePosition());
            owner.conversationAdapter.getView(position, visible, owner.listView);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
