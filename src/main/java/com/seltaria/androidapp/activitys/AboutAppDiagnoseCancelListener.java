/*
 * A ConfirmDialog left-button listener bound to one AboutAppActivity. Declining the diagnose
 * prompt goes back through the activity's resetClickState and starts no network work.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Cancel handler for the diagnose dialog: resets the click state, then closes the dialog.
 */
class AboutAppDiagnoseCancelListener implements ConfirmDialog.OnLeftButtonListener {

    final AboutAppActivity activity;

    AboutAppDiagnoseCancelListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        activity.resetClickState();
        dialog.dismiss();
    }
}
