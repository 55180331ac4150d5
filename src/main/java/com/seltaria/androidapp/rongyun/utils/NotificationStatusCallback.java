package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Notification result is cast to ConversationNotificationStatus. Both success and error are
 * otherwise ignored.
 */
final class NotificationStatusCallback extends RongIMClient.ResultCallback {
    @Override
    public void onSuccess(Object result) {
        onStatusChanged((Conversation.ConversationNotificationStatus) result);
    }

    public void onStatusChanged(Conversation.ConversationNotificationStatus status) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
