/*
 * Handles the choice made in a card message's long-press dialog, with indices following the item
 * order built in CardMessageProvider.onCardLongClick. Index 0 opens ShareActivity with the card
 * content as messageContent. Index 1 cancels any pending image send for the message's conversation
 * and id, then deletes the message. Index 2 recalls the message.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.CardMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;

class CardOptionsClickListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final CardMessageProvider provider;
    final Context context;
    final CardMessage message;
    final UIMessage uiMessage;

    CardOptionsClickListener(CardMessageProvider provider, Context context, CardMessage message, UIMessage uiMessage) {
        this.provider = provider;
        this.context = context;
        this.message = message;
        this.uiMessage = uiMessage;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("messageContent", message);
            context.startActivity(intent);
        } else if (which == 1) {
            SendImageManager.getInstance().cancelSendingImage(uiMessage.getConversationType(), uiMessage.getTargetId(), uiMessage.getMessageId());
            RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
        } else if (which == 2) {
            RongIM.getInstance().recallMessage(uiMessage.getMessage());
        }
    }
}
