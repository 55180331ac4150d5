/*
 * Keeps the monk detail reply box to 300 characters and enables the send button only when the box
 * holds non-blank text.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 回复输入监听：有内容时发送可用，内容不超过300字
 */
class MonkReplyTextWatcher implements TextWatcher {
    final MonksDetailInfoActivity activity;

    MonkReplyTextWatcher(MonksDetailInfoActivity activity) {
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
        // Pasting 350 characters keeps the first 300, shows a warning and moves the cursor to the
        // end. setText runs this method again with exactly 300 characters, which skips this
        // branch, so the cut happens only once.
        if (s.length() > 300) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_more_than_300_words), 1.0);
            String str = s.toString().substring(0, 300);
            activity.replyEdit.setText(str);
            activity.replyEdit.setSelection(str.length());
        }
        // Reads the edit view rather than s, so it sees the text after any cut; spaces alone leave
        // send disabled.
        activity.replySendText.setEnabled(activity.replyEdit.getText().toString().trim().length() > 0);
    }
}
