/*
 * Handles the pick from a system notice's one-item delete menu. Whatever index is reported, it
 * cancels any image still being sent for that message and then deletes the message by its id
 * through RongIM, with no result callback.
 */
package com.seltaria.androidapp.rongyun.provider;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;

class DeleteOptionListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final SystemNoticeProvider provider;
    final UIMessage message;

    DeleteOptionListener(SystemNoticeProvider provider, UIMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        SendImageManager.getInstance().cancelSendingImage(message.getConversationType(),
                message.getTargetId(), message.getMessageId());
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
    }
}
