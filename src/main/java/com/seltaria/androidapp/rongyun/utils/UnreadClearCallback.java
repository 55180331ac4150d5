package com.seltaria.androidapp.rongyun.utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * Clears the unread status of every conversation returned by the list query.
 */
final class UnreadClearCallback extends RongIMClient.ResultCallback {
    @Override
    public void onSuccess(Object result) {
        clearUnread((List<Conversation>) result);
    }

    public void clearUnread(List<Conversation> conversations) {
        // A null or empty list does nothing.
        if ((conversations == null) || (conversations.size() <= 0)) {
            return;
        }
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            // Passes a null callback, so the result of each per-conversation clear is not
            // observed.
            RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
