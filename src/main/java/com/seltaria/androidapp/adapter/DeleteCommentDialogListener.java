/*
 * Confirm action for a delete-comment dialog: it closes the dialog first, then asks the owning
 * adapter to delete the comment at the position captured when this listener was built.
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class DeleteCommentDialogListener implements ConfirmDialog.ConfirmListener {
    final NewsCommentListAdapter owner;

    final int position;

    DeleteCommentDialogListener(NewsCommentListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        owner.deleteComment(position);
    }
}
