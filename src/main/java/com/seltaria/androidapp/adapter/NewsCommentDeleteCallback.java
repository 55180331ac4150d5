/*
 * Receives the result of a comment-delete request for one row position of a
 * NewsCommentListAdapter. A parsed code of 1 counts as success: a success snackbar is shown, the
 * owner removes the row, and the owner's listener is told with action "delete". Any other code, or
 * a null parse result, shows a failure warning. A transport failure shows a network warning and
 * leaves the list unchanged.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentLikesCodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Handles the comment-delete response; on success the row is removed before the listener hears
 * about it.
 */
class NewsCommentDeleteCallback extends ResponseCallback2 {
    final NewsCommentListAdapter owner;

    /**
     * Captured when the request is built and used unchanged when the response arrives.
     */
    final int position;

    NewsCommentDeleteCallback(NewsCommentListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseBody) {
        Gson gson = new Gson();
        // A body Gson cannot parse throws here, because no try/catch guards it.
        CommentLikesCodeInfo deleteCommentInfo = gson.fromJson(responseBody, CommentLikesCodeInfo.class);
        if (deleteCommentInfo != null && deleteCommentInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(owner.context,owner.context.getString(R.string.delete_comment_successfully),1.0);
            // The listener receives the old position after removal, so it must not read the list
            // at that index.
            owner.removeItem(position);
            // Throws if no listener was set through setListener.
            owner.listener.onItemAction("delete", position);
        } else
            AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.delete_comment_failed),1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseBody, Throwable error) {
        // Nothing is removed, and no controls are re-enabled on this path.
        AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network_fails), 1.0);
    }
}
