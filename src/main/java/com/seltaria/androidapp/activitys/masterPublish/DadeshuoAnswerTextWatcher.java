/*
 * Keeps the answer box of DadeshuoQuestionDetailActivity in step with its send button and word
 * counter. onTextChanged turns activity.sendLayout on or off depending on whether any text exists.
 * afterTextChanged cuts text longer than 500 characters and refreshes answerCountView.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class DadeshuoAnswerTextWatcher implements TextWatcher {

    final DadeshuoQuestionDetailActivity activity;

    DadeshuoAnswerTextWatcher(DadeshuoQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, even a single space, enables sending; only an empty field disables it and
        // restores the default background.
        if (s.length() > 0) {
            activity.sendLayout.setBackgroundResource(R.drawable.dadeshuo_btn_answer_item);
            activity.sendLayout.setEnabled(true);
        } else {
            activity.sendLayout.setBackgroundResource(R.mipmap.dadeshuo_btn_send_default);
            activity.sendLayout.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Text longer than 500 characters, such as 520 after a paste, is cut to its first 500.
        // setText runs this watcher again, but that pass sees 500 and skips the branch. The
        // selection is moved to the end because setText would otherwise leave the cursor at the
        // start.
        if (length > 500) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.context.getString(R.string.words_limited_in_500), 1.0);
            String text = s.toString().substring(0, 500);
            activity.answerInput.setText(text);
            activity.answerInput.setSelection(text.length());
        }
        //字数
        int listSize = activity.answerInput.getText().toString().trim().length();
        // The count shown uses the trimmed text, so leading and trailing spaces are not counted,
        // while the 500 limit above does count them.
        activity.answerCountView.setText(activity.getString(R.string.words_count_500, "" + listSize));
    }
}
