/*
 * Acts on the choice from an emoji message's long-press dialog, matching the order built in
 * EmojiMessageProvider.onEmojiLongClick. Index 0 cancels any pending image send for the message
 * and deletes it, and index 1 recalls it.
 */
package com.seltaria.androidapp.rongyun.provider;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;

class EmojiOptionsClickListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final EmojiMessageProvider provider;
    final UIMessage message;

    EmojiOptionsClickListener(EmojiMessageProvider provider, UIMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            SendImageManager.getInstance().cancelSendingImage(message.getConversationType(), message.getTargetId(), message.getMessageId());
            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
        } else if (which == 1) {
            RongIM.getInstance().recallMessage(message.getMessage());
        }
    }
}
