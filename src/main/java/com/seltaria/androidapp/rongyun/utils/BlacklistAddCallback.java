package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Blacklist add result is ignored on success and on error.
 */
final class BlacklistAddCallback extends RongIMClient.OperationCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
