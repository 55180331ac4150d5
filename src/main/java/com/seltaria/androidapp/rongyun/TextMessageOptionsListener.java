/*
 * Acts on the option picked from a text message's options dialog, where which is the clicked
 * item's index. Index 0 copies the text to the clipboard, 1 opens ShareActivity with the message
 * content, 2 deletes the message and 3 recalls it. Other indexes do nothing, and each index's
 * meaning depends on the item order of the dialog.
 */
package com.seltaria.androidapp.rongyun;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

class TextMessageOptionsListener implements  OptionsPopupDialog.OnOptionsItemClickedListener {
    final RongImManager owner;
    final Context context;
    final TextMessage textMessage;
    final MessageContent messageContent;
    final Message message;
    TextMessageOptionsListener(RongImManager owner, final Context context,
                               final TextMessage textMessage, final MessageContent messageContent,
                               final Message message) {
        this.owner = owner;
        this.context = context;
        this.textMessage = textMessage;
        this.messageContent = messageContent;
        this.message = message;
    }

    @Override
    public void onOptionsItemClicked(int which) {

        if (which == 0) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and holds the message's plain text, replacing whatever the
            // clipboard held.
            ClipData clip = ClipData.newPlainText(null, textMessage.getContent());
            clipboard.setPrimaryClip(clip);
        } else if (which == 1) {
            Intent shareIntent = new Intent(context, ShareActivity.class);
            shareIntent.putExtra("messageContent", messageContent);
            context.startActivity(shareIntent);
        } else if (which == 2) {
            // Deletes by message id with no result callback; unlike the media menu, no sending is
            // cancelled first.
            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()},
                    null);
        } else if (which == 3) {
            RongIM.getInstance().recallMessage(message);
        }
    }
}
