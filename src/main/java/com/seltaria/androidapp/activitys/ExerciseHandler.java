/*
 * Applies UI updates for the exercise screen on the handler's thread, chosen by the message's what
 * code. Code 0 renders detail and participants, and 2 adds one to the shown like count. Codes 3
 * and 4 confirm sign-up or its cancellation and reload the detail, 5 makes signParent visible, 6
 * opens the emoji panel and 10 stops the refresh animations. Any other code is ignored.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class ExerciseHandler extends Handler {
    final DiscoverExerciseActivity activity;

    ExerciseHandler(DiscoverExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showDetail();
                activity.showParticipants();
                break;

            case 2: {
                // Counts from the text currently shown rather than from a stored value; e.g. "12"
                // becomes "13".
                activity.likeCountView.setText("" + (AppUtils.parseIntSafe(activity.likeCountView.getText().toString()) + 1));
                break;
            }
            case 3: {
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sign_up_successfully), 1.0);
                // loadDetail(false) reloads without the refresh flag, so the detail callback posts
                // no message 10 for this load.
                activity.loadDetail(false);
                break;
            }

            case 4: {
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.cancel_sign_up_successfully), 1.0);
                activity.loadDetail(false);
                break;
            }
            case 5:
                // Only switches GONE to VISIBLE; a view that is INVISIBLE is left as it is.
                if (activity.signParent.getVisibility() == View.GONE) {
                    activity.signParent.setVisibility(View.VISIBLE);
                }
                break;

            case 10:
                // Case 10 ends the pull-to-refresh and the load-more animations.
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                break;

            case 6: {
                activity.faceView.setImageResource(R.mipmap.face_hide);
                activity.emojiLayout.setVisibility(View.VISIBLE);
                // The flag is set together with the icon and the panel so all three stay in step.
                activity.isEmojiShown = true;
                break;
            }
        }
    }
}
