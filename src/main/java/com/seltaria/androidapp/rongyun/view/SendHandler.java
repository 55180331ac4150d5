/*
 * Sends the note typed in MessageShareDialog as a text message when the delayed message with what
 * 0 arrives. The dialog's conversation type and target are read at delivery time, not when the
 * message is posted.
 */
package com.seltaria.androidapp.rongyun.view;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.rongyun.utils.RongMessageSender;

class SendHandler extends Handler {
    final MessageShareDialog dialog;

    SendHandler(MessageShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String text = (String) msg.obj;
                RongMessageSender.getInstance().sendTextMessage(dialog.conversationType, dialog.targetId, text);
                break;
        }
    }
}
