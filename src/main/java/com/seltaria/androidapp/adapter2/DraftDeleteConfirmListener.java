/*
 * Built for one draft position and used as a dialog's confirm action. The dialog is closed before
 * deleteDraft starts the request. The fields are final, so each listener stays tied to the host
 * and position it was built with.
 */
package com.seltaria.androidapp.adapter2;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Confirm handler that dismisses the dialog and then deletes the draft at a fixed position.
 */
class DraftDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    DraftDeleteConfirmListener(NewsDraftAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    
    @Override
    public void onConfirm(Dialog dialog) {
        // Dismissing first closes the dialog before the delete request starts.
        dialog.dismiss();
        // The position is captured when the dialog is built, so it must still match the list when
        // the user confirms.
        this.host.deleteDraft(this.position);
    }

    final NewsDraftAdapter host;
    final int position;
}
