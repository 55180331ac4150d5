/*
 * Handles the server reply to a delete-reply request for CommentReplyAdapter. A JSON body is
 * parsed into CommentLikesCodeInfo, and code 1 counts as success: a snackbar is shown and a
 * "delete" event with the stored position goes to the adapter's replyListener. Any other code, a
 * parse exception or an HTTP failure shows the delete-failed warning, while a non-JSON body shows
 * the generic loading-failed warning.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentLikesCodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteReplyCallback extends ResponseCallback2 {
    final CommentReplyAdapter owner;

    final int position;

    DeleteReplyCallback(CommentReplyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseBody) {
        if (AppUtils.isJsonLike(responseBody)) {
            Gson gson = new Gson();
            try {
                // A malformed body throws here and lands in the catch below, so it is reported the
                // same way as a refused delete.
                CommentLikesCodeInfo deleteReplyInfo =gson.fromJson(responseBody,CommentLikesCodeInfo.class);
                if(deleteReplyInfo!=null && deleteReplyInfo.getCode()==1) {
                    AppUtils.showSuccessSnackbarTimed(owner.context,owner.context.getString(R.string.delete_reply_successfully),1.0);
                    owner.replyListener.onReplyClick("delete", position);
                }else AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.delete_reply_failed),1.0);
            } catch (Exception e) {
                AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.delete_reply_failed),1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.loading_fails),1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseBody, Throwable error) {
        AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.delete_reply_failed),1.0);
    }
}
