/*
 * Decides what "exit group" means once the user confirms. The owner always dismisses the group. A
 * non-owner who is the last member also dismisses it, and any other member quits.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class ExitGroupConfirmListener implements ConfirmDialog.ConfirmListener {
    final GroupSettingActivity activity;

    ExitGroupConfirmListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        if (activity.isOwner) {
            activity.dismissGroup();
        } else {
            // A count of exactly 1 means nobody would remain after leaving, so the group is
            // dismissed instead of left.
            if (activity.memberCount == 1) {
                activity.dismissGroup();
            } else {
                activity.quitGroup();
            }
        }
    }
}
