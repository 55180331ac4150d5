/*
 * Confirm action for a delete-reply dialog: it dismisses the dialog, then calls the owning
 * CommentReplyAdapter's deleteReply with the position captured when this listener was created.
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class ReplyDeleteDialogListener implements ConfirmDialog.ConfirmListener {
    final CommentReplyAdapter owner;

    final int position;

    ReplyDeleteDialogListener(CommentReplyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        owner.deleteReply(position);
    }
}
