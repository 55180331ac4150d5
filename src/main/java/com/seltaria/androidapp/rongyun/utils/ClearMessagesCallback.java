package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Clear-messages result is cast to Boolean and otherwise ignored.
 */
final class ClearMessagesCallback extends RongIMClient.ResultCallback {
    @Override
    public void onSuccess(Object result) {
        onCleared((Boolean) result);
    }

    public void onCleared(Boolean success) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
