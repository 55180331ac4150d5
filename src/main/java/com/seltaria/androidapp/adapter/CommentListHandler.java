/*
 * Turns like-request outcomes into UI feedback for NewsCommentListAdapter: message 0 raises the
 * number shown in the adapter's likeNumView by one and shows a success snackbar, message 1 shows a
 * failure warning, and other codes do nothing.
 */
package com.seltaria.androidapp.adapter;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class CommentListHandler extends Handler {
    final NewsCommentListAdapter owner;

    CommentListHandler(NewsCommentListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The count is read back from the view's own text, so for example "4" is
                // redisplayed as "5".
                owner.likeNumView.setText("" + (AppUtils.parseIntSafe(owner.likeNumView.getText().toString()) + 1));
                AppUtils.showSuccessSnackbarTimed(owner.context,owner.context.getString(R.string.thumb_up_successfully),1.0);
                break;
            case 1:
                AppUtils.showWarningSnackbarTimed(owner.context,owner.context.getString(R.string.thumb_up_failed),1.0);
                break;
            default:
                break;
        }
    }
}
