/*
 * Handles confirmation of the message dialog about leaving the group. It closes the dialog,
 * deletes the cached groupDetail row for activity.groupId and removes the GROUP conversation. It
 * then starts MainActivity with the "position" extra set to -3. No server request is made here.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Intent;

import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.view.MessageDialog;

import io.rong.imlib.model.Conversation;

class QuitGroupConfirmListener implements MessageDialog.DialogActionListener {
    final GroupSettingActivity activity;

    QuitGroupConfirmListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        DatabaseManager databaseManager = DatabaseManager.getInstance(activity.activity);
        databaseManager.delete("groupDetail", "groupId=?", activity.groupId);
        // The manager is closed right after the single delete, so each confirm opens and closes it
        // once.
        databaseManager.close();
        RongYunUtils.removeConversation(Conversation.ConversationType.GROUP, activity.groupId, true);
        Intent toMainActivity = new Intent(activity, MainActivity.class);
        toMainActivity.putExtra("position", -3);
        activity.startActivity(toMainActivity);
    }
}
