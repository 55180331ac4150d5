/*
 * Handles the outcome of a comment like on the thread whose looper it was built on. Message 0 adds
 * one to the like count view that the adapter last stored and shows a success snackbar. Message 1
 * shows a failure snackbar.
 */
package com.seltaria.androidapp.adapter;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

//点赞结果处理
class LikeResultHandler extends Handler {
    final VoiceCommentAdapter owner;

    LikeResultHandler(VoiceCommentAdapter voiceCommentAdapter) {
        this.owner = voiceCommentAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Parses the current text and writes it back plus one, so "12" becomes "13"; the
                // view is whichever one the like callback stored in owner.likeCountView just
                // before posting.
                int i = AppUtils.parseIntSafe((owner.likeCountView.getText()
                        .toString()));
                owner.likeCountView.setText("" + (i + 1));
                AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R
                        .string.thumb_up_successfully), 1.0);
                break;
            case 1:
                AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R
                        .string.thumb_up_failed), 1.0);
                break;

            default:
                break;
        }
    }
}
