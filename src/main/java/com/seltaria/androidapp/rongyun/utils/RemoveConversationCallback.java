package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Removes a conversation and then, if asked, clears its stored messages.
 */
final class RemoveConversationCallback extends RongIMClient.ResultCallback {
    final boolean clearLocal;
    final Conversation.ConversationType type;
    final String targetId;

    RemoveConversationCallback(boolean clearLocal, Conversation.ConversationType type, String targetId) {
        this.clearLocal = clearLocal;
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(Object result) {
        onRemoved((Boolean) result);
    }

    public void onRemoved(Boolean success) {
        // Unboxing success throws if the result is null. Messages are cleared only when removal
        // succeeded and clearLocal is set.
        if ((success) && (this.clearLocal)) {
            RongYunUtils.clearMessages(this.type, this.targetId);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
