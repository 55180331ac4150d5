package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Unread-clear result is ignored. The result is cast to Boolean.
 */
final class UnreadStatusCallback extends RongIMClient.ResultCallback {
    @Override
    public void onSuccess(Object result) {
        onResult((Boolean) result);
    }

    public void onResult(Boolean success) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
