/*
 * Runs when the user confirms deletion in SingleChatActivity's dialog. It removes the
 * conversation, then either broadcasts "personalChang" or leaves the group depending on the
 * conversation type. It then deletes the local friends row keyed by the target id and returns to
 * MainActivity with position -3.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Intent;

import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.view.MessageDialog;

import io.rong.imlib.model.Conversation;

class DeleteFriendDialogListener implements MessageDialog.DialogActionListener {

    final SingleChatActivity activity;

    DeleteFriendDialogListener(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        // Removal runs first for every conversation type, before the type-specific step.
        RongYunUtils.removeConversation(activity.conversationType, activity.targetId, true);
        if (activity.conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            activity.sendBroadcast(new Intent("personalChang"));
        } else if (activity.conversationType.equals(Conversation.ConversationType.GROUP)) {
            activity.quitGroup();
        }
        DatabaseManager manager = DatabaseManager.getInstance(activity.context);
        // This runs for private and group chats alike, matching friends.userId against the target
        // id.
        manager.delete("friends", "userId=?", activity.targetId);
        manager.close();
        Intent messageIntent = new Intent(activity, MainActivity.class);
        messageIntent.putExtra("position", -3);
        activity.startActivity(messageIntent);
    }
}
