/*
 * Holds only the PersonalDetailActivity it acts on. The dialog passed to onConfirm is the one that
 * gets closed, so no dialog reference is kept.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Confirming the dialog dismisses it, then deletes the friend.
 */
class PersonalDetailDialogListener implements ConfirmDialog.ConfirmListener {
    final PersonalDetailActivity activity;

    PersonalDetailDialogListener(PersonalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.deleteFriend();
    }
}
