/*
 * Confirm handler for deleting a private chat: it closes the dialog, sends the "personalChang"
 * broadcast, removes the RongIM private conversation with the settings screen's userId, then
 * starts MainActivity with -3 under the "position" extra.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Intent;

import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.view.MessageDialog;

import io.rong.imlib.model.Conversation;

class DeleteChatConfirmListener implements MessageDialog.DialogActionListener{
    final PersonalSettingActivity activity;

    DeleteChatConfirmListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.sendBroadcast(new Intent("personalChang"));
        // The broadcast is sent before the conversation is removed.
        RongYunUtils.removeConversation(Conversation.ConversationType.PRIVATE, activity.userId, true);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("position", -3);
        activity.startActivity(intent);
    }
}
