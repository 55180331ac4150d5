/*
 * Handles confirmation of the "clear history" dialog on the group settings screen. It closes the
 * dialog and then clears the stored messages of the GROUP conversation whose target is the
 * activity's groupId.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.view.ConfirmDialog;

import io.rong.imlib.model.Conversation;

class ClearHistoryConfirmListener implements ConfirmDialog.ConfirmListener {
    final GroupSettingActivity activity;

    ClearHistoryConfirmListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is dismissed before clearing, so it closes even if the clear call throws.
        dialog.dismiss();
        RongYunUtils.clearMessages(Conversation.ConversationType.GROUP, activity.groupId);
    }
}
