package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Pin result is cast to Boolean and otherwise ignored.
 */
final class ConversationTopCallback extends RongIMClient.ResultCallback {
    @Override
    public void onSuccess(Object result) {
        onTopSet((Boolean) result);
    }

    public void onTopSet(Boolean success) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
