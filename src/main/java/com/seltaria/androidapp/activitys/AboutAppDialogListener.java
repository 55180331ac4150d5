package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Confirm-dialog handler for the about screen: resets the click state, then closes the dialog.
 */
class AboutAppDialogListener implements ConfirmDialog.OnLeftButtonListener {

    final AboutAppActivity activity;

    AboutAppDialogListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        activity.resetClickState();
        dialog.dismiss();
    }
}
