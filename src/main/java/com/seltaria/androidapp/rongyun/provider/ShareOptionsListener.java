/*
 * Carries out the choice made in the share item's long-press dialog, keyed by the item index from
 * ShareMessageProvider.showOptionsDialog: 0 forwards the message to ShareActivity, 1 deletes it
 * and 2 recalls it.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;

class ShareOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final Context context;
    final ShareMessage shareMessage;
    final UIMessage uiMessage;
    final ShareMessageProvider provider;

    ShareOptionsListener(ShareMessageProvider provider, Context context, ShareMessage shareMessage, UIMessage uiMessage) {
        this.provider = provider;
        this.context = context;
        this.shareMessage = shareMessage;
        this.uiMessage = uiMessage;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        // Any other index does nothing.
        if (which == 0) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("messageContent", shareMessage);
            context.startActivity(intent);
        } else if (which == 1) {
            // Cancels any pending image send tied to this message before deleting it by id. The
            // callback is null, so the result is not observed.
            SendImageManager.getInstance().cancelSendingImage(uiMessage.getConversationType(), uiMessage.getTargetId(), uiMessage.getMessageId());
            RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
        } else if (which == 2) {
            RongIM.getInstance().recallMessage(uiMessage.getMessage());
        }
    }
}
