/*
 * Confirm handler for the delete dialog: it closes the dialog first, then asks the owning
 * MyNewsAdapter to delete the news item at the stored position.
 */
package com.seltaria.androidapp.adapter2;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class ConfirmDeleteListener implements ConfirmDialog.ConfirmListener {

    final int position;
    final MyNewsAdapter owner;

    ConfirmDeleteListener(MyNewsAdapter adapter, int pos) {

        owner = adapter;
        position = pos;
    }

    public void onConfirm(Dialog dialog) {
        dialog.dismiss();

        owner.deleteNews(position);
    }
}
