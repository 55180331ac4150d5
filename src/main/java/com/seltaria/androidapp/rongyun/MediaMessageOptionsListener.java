/*
 * Acts on the option picked from a media message's options dialog, where which is the index of the
 * clicked item. Index 0 opens ShareActivity with the message content, 1 deletes the message and 2
 * recalls it, and other indexes do nothing.
 */
package com.seltaria.androidapp.rongyun;

import android.content.Context;
import android.content.Intent;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

class MediaMessageOptionsListener implements  OptionsPopupDialog.OnOptionsItemClickedListener{
    final RongImManager owner;
    final Context context;
    final MessageContent messageContent;
    final Message message;
     MediaMessageOptionsListener(RongImManager owner, final Context context,
                                  final MessageContent messageContent, final Message message) {
        this.owner = owner;
        this.context = context;
        this.messageContent = messageContent;
        this.message = message;
    }
    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            Intent shareIntent = new Intent(context, ShareActivity.class);
            shareIntent.putExtra("messageContent", messageContent);
            context.startActivity(shareIntent);
        } else if (which == 1) {
            // Any image send still running for this message is cancelled before the local copy is
            // deleted, so deleting also stops an image that is still being sent.
            SendImageManager.getInstance().cancelSendingImage(message.getConversationType(),
                    message.getTargetId(),
                    message.getMessageId());

            // Passing null as the callback means the outcome of the deletion is not reported here.
            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()},
                    null);
        } else if (which == 2) {
            RongIM.getInstance().recallMessage(message);
        }
    }
}
