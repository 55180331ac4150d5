/*
 * Connection callback for the IM client on the main screen. A successful connect forwards the user
 * id to onUserConnected, which does nothing here, like the error and bad-token handlers.
 */
package com.seltaria.androidapp.activitys;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final MainActivity activity;

    RongConnectCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(String userId) {
        onUserConnected(userId);
    }

    public void onUserConnected(String userId) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    @Override
    public void onTokenIncorrect() {
    }
}
