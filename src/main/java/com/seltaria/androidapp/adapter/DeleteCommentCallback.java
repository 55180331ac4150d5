/*
 * Handles the server's answer to a comment delete for the row at the position captured when the
 * request was made.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentLikesCodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteCommentCallback extends ResponseCallback2 {
    final CommentListAdapter adapter;
    final int position;

    DeleteCommentCallback(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String message, String content) {
        Gson gson = new Gson();
        CommentLikesCodeInfo codeInfo = gson.fromJson(content,
                CommentLikesCodeInfo.class);
        // On code 1, the success message shows, the row at the captured position is removed
        // through the CommentListAdapter, and its listener gets "delete" with that same position.
        // A null parse or any other code shows the failure message and leaves the list unchanged.
        if (null != codeInfo && codeInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(adapter.context, adapter.context.getString(R.string.delete_comment_successfully), 1.0);
            adapter.removeItem(position);
            adapter.listener.onDeleteComment("delete", position);
        } else {
            AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.delete_comment_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String content, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
