package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Connect callback with no retry. It is used after a token refresh so that a failure can't trigger
 * another refresh.
 */
final class ConnectOnlyCallback extends RongIMClient.ConnectCallback {
    final String name;
    final String avatar;

    ConnectOnlyCallback(String nickName, String avatarUrl) {
        this.name = nickName;
        this.avatar = avatarUrl;
    }

    @Override
    public void onSuccess(String userId) {
        onConnected(userId);
    }

    @Override
    public void onTokenIncorrect() {
    }

    /**
     * Runs the same post-connect work as ConnectRetryCallback.
     */
    public void onConnected(String userId) {
        RongYunUtils.onConnected(userId, this.name, this.avatar);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
