/*
 * Shows the outcome of a thumb-up for CommentListAdapter: message 0 adds one to the number in the
 * adapter's titleView and shows a success snackbar, message 1 shows a failure warning, and other
 * codes are ignored.
 */
package com.seltaria.androidapp.adapter;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class ThumbUpHandler extends Handler {
    final CommentListAdapter owner;

    ThumbUpHandler(CommentListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The count exists only as the view's text, so for example "9" is redisplayed as
                // "10".
                owner.titleView.setText("" + (AppUtils.parseIntSafe(owner.titleView.getText().toString()) + 1));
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
