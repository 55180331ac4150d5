/*
 * Caps the reply box at 300 characters by cutting the text back and moving the cursor to its end.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 回复输入框：内容不超过300字
 */
class CommentEditWatcher implements TextWatcher {
    final CommentDetailActivity activity;

    CommentEditWatcher(CommentDetailActivity activity) {
        this.activity = activity;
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
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.no_more_than_300_words), 1.0);
            String truncated = s.toString().substring(0, 300);
            // setText fires this watcher again, but the new length is exactly 300, so the check
            // fails and there is no loop. For example, pasting up to 320 characters keeps the
            // first 300 and drops the last 20.
            activity.commentEdit.setText(truncated);
            activity.commentEdit.setSelection(truncated.length());
        }
    }
}
