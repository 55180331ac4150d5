/*
 * Wraps a comment list adapter and an item position so that confirming the dialog dismisses it and
 * then passes that stored position to the adapter's deleteComment.
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Description: 确认对话框回调，关闭对话框后处理对应位置的条目
 */
class DialogConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CommentListAdapter adapter;
    private final int position;

    DialogConfirmListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is closed before the adapter is called, so it is gone whatever deleteComment
        // does.
        dialog.dismiss();
        adapter.deleteComment(position);
    }
}
