package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class InsertMessageCallback extends RongIMClient.ResultCallback {
    final RongMessageSender sender;

    InsertMessageCallback(RongMessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(Object result) {
        onInserted((Message) result);
    }

    public void onInserted(Message message) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
