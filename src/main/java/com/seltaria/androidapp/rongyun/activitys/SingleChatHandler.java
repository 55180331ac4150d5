/*
 * Main-thread handler that the chat screen's callbacks post to. Message 0 reloads messages, and 1
 * and 2 set the title to the activity's typing or online text. Message 4 carries a RedPacketDetail
 * and opens OpenRedPacketActivity. Any other what value is ignored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.rongyun.bean.RedPacketDetail;

import io.rong.imlib.model.Conversation;

class SingleChatHandler extends Handler {

    final SingleChatActivity activity;

    SingleChatHandler(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadMessages(activity.conversationType, activity.targetId);
                break;
            case 1:
                activity.titleView.setText(activity.typingText);
                break;
            case 2:
                activity.titleView.setText(activity.onlineText);
                break;
            case 4:
                // The red-packet loading shown earlier is dismissed here, just before the detail
                // screen opens.
                activity.dismissRedPacketLoading();
                RedPacketDetail detail = (RedPacketDetail) msg.obj;
                Intent intent = new Intent(activity.context, OpenRedPacketActivity.class);
                if (activity.conversationType.equals(Conversation.ConversationType.GROUP)) {
                    // In a group the current user is never flagged as the red packet's sender; in
                    // a private chat the flag compares senderId with currentUserId.
                    intent.putExtra("isMeSendRed", false);
                } else {
                    intent.putExtra("isMeSendRed", activity.senderId.equals(activity.currentUserId));
                }
                intent.putExtra("isCreateId", activity.isCreateId);
                intent.putExtra("isGroup", activity.conversationType.equals(Conversation.ConversationType.GROUP));
                // The detail and its receive list are passed as separate extras, both read from
                // the api_list of the message's object.
                intent.putExtra("redPacketDetail", detail.getApi_list());
                intent.putExtra("redPacketReceiver", detail.getApi_list().getReceive());
                activity.context.startActivity(intent);
                break;
        }
    }
}
