/*
 * Works like the diagnose cancel listener, but is attached to the prompt that asks whether to
 * upload the collected text. Declining never calls the upload and goes back through
 * resetClickState.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Cancel handler for the send-diagnose dialog. It resets the activity's click state and then closes
 * the dialog.
 */
class AboutAppSendCancelListener implements ConfirmDialog.OnLeftButtonListener {
    private final AboutAppActivity activity;

    AboutAppSendCancelListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        activity.resetClickState();
        dialog.dismiss();
    }
}
