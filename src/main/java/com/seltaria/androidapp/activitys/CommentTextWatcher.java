/*
 * One 300-character limit shared by four comment screens. Each constructor captures that screen's
 * comment EditText, so afterTextChanged edits the field of whichever activity created the watcher.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 评论输入监听：评论内容不超过300字
 */
class CommentTextWatcher implements TextWatcher {
    final Activity activity;
    /**
     * Read from the activity when the watcher is built, so the activity's field must already hold
     * the view at that point.
     */
    final EditText commentEdit;

    CommentTextWatcher(TempleNewsDetailActivity activity) {
        this.activity = activity;
        this.commentEdit = activity.commentEdit;
    }

    CommentTextWatcher(TempleVoiceCommentActivity activity) {
        this.activity = activity;
        this.commentEdit = activity.commentEdit;
    }

    CommentTextWatcher(VoiceCommentDetailActivity activity) {
        this.activity = activity;
        this.commentEdit = activity.commentEditText;
    }

    CommentTextWatcher(DiscoverExerciseActivity activity) {
        this.activity = activity;
        this.commentEdit = activity.commentEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 300) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_more_than_300_words), 1.0);
            String truncated = s.toString().substring(0, 300);
            // setText re-enters this method with exactly 300 characters, which passes the check,
            // so the recursion stops after one step. For example, 305 characters become the first
            // 300, with the cursor at the end.
            commentEdit.setText(truncated);
            commentEdit.setSelection(truncated.length());
        }
    }
}
