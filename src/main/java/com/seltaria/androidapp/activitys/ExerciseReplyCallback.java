/*
 * Handles the reply to posting a comment on an exercise. On code 1 it confirms, reloads the
 * comments from page 1 and scrolls to the comment section. Any other code shows a reply-failed
 * warning, and a network failure shows a connection warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ExerciseReplyCallback extends ResponseCallback2 {
    final DiscoverExerciseActivity activity;

    ExerciseReplyCallback(DiscoverExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseString, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.context.getString(R.string.reply_successfully), 1.0);
            activity.commentPage = 1;
            // The adapter is cleared before the reload so page 1 replaces the old items instead of
            // being appended to them.
            activity.commentAdapter.clearData();
            activity.loadComments();

            // Scrolling by the height of the layout above the comments brings the comment section
            // to the top. The height is read at this moment, from the current layout.
            activity.scrollView.scrollTo(0, activity.aboveCommentLayout.getHeight());
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.context.getString(R.string.reply_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
