package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class HistoryResultCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;
    final IHistoryDataResultCallback callback;

    HistoryResultCallback(ConversationBaseFragment owner, IHistoryDataResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((List<Conversation>) result);
    }

    public void deliverResult(List<Conversation> conversations) {
        if (callback != null) {
            callback.onResult(conversations);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        if (callback != null) {
            callback.onError();
        }
    }
}
