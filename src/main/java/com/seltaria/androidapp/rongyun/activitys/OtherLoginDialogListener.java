/*
 * Confirming the message dialog triggers OtherLoginActivity's logout; this listener does not
 * dismiss the dialog itself.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.MessageDialog;

class OtherLoginDialogListener implements MessageDialog.DialogActionListener {
    final OtherLoginActivity activity;

    OtherLoginDialogListener(OtherLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.logout();
    }
}
