package com.seltaria.androidapp.rongyun.chat;

import android.view.View;

import com.seltaria.androidapp.R;

import io.rong.imlib.RongIMClient;

class ConnectionStatusRunnable implements Runnable {
    final ConversationBaseFragment owner;
    final String statusText;

    ConnectionStatusRunnable(ConversationBaseFragment owner, String statusText) {
        this.owner = owner;
        this.statusText = statusText;
    }

    @Override
    public void run() {
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().
                equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            owner.statusView.setVisibility(View.VISIBLE);
            owner.statusTextView.setText(statusText);

            if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                owner.statusIcon.setImageResource(R.drawable.rc_notification_connecting_animated);
            } else {
                owner.statusIcon.setImageResource(R.drawable.rc_notification_network_available);
            }
        }
    }
}
