package com.seltaria.androidapp.rongyun.utils;

import io.rong.imlib.RongIMClient;

/**
 * Connect callback that fetches a new token from the server on a token error or any other error.
 */
final class ConnectRetryCallback extends RongIMClient.ConnectCallback {
    final String name;
    final String avatar;

    ConnectRetryCallback(String nickName, String avatarUrl) {
        this.name = nickName;
        this.avatar = avatarUrl;
    }

    @Override
    public void onSuccess(String userId) {
        onConnected(userId);
    }

    @Override
    public void onTokenIncorrect() {
        // Requests a new token, which leads to one reconnect attempt.
        RongYunUtils.updateUserInfo(this.name, this.avatar);
    }

    public void onConnected(String userId) {
        RongYunUtils.onConnected(userId, this.name, this.avatar);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RongYunUtils.updateUserInfo(this.name, this.avatar);
    }
}
