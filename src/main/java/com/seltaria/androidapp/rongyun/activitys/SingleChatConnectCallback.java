/*
 * Reacts to the RongIM connection attempt for SingleChatActivity: success loads the current
 * conversation, an error calls onConnectError, and an incorrect token is ignored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;

class SingleChatConnectCallback extends RongIMClient.ConnectCallback {

    final SingleChatActivity activity;

    SingleChatConnectCallback(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onTokenIncorrect() {

    }

    @Override
    public void onSuccess(String object) {
        onConnected((String) object);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        activity.onConnectError();
    }

    public void onConnected(String userId) {
        // The connected user id is unused; the activity's own type and target id choose the
        // conversation.
        activity.loadConversation(activity.conversationType, activity.targetId);
    }

}
