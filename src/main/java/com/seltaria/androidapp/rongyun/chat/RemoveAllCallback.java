package com.seltaria.androidapp.rongyun.chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class RemoveAllCallback extends RongIMClient.ResultCallback {
    final RemoveOptionClickListener parent;

    RemoveAllCallback(RemoveOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        removeAllConversations((List<Conversation>) result);
    }

    public void removeAllConversations(List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            for (Conversation c : conversations) {
                RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), (RongIMClient.ResultCallback) null);
            }
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
