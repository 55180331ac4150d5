package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Confirm handler for the about-app dialog. It resets the activity's click state and then closes
 * the dialog.
 */
class AboutAppConfirmListener implements ConfirmDialog.OnLeftButtonListener {
    private final AboutAppActivity activity;

    AboutAppConfirmListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        activity.resetClickState();
        dialog.dismiss();
    }
}
