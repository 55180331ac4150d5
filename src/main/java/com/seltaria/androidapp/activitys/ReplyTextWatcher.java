/*
 * Keeps a character counter under the reply box and caps the text at 500 or 300 characters,
 * depending on the flag given at construction. Text over the limit is cut to the limit, a warning
 * is shown and the cursor moves to the end.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class ReplyTextWatcher implements TextWatcher {
    final DadeshuoReplyActivity activity;
    final boolean isLongLimit;

    ReplyTextWatcher(DadeshuoReplyActivity activity, boolean isLongLimit) {
        this.activity = activity;
        this.isLongLimit = isLongLimit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length counts UTF-16 chars, so an emoji may count as two.
        int length = s.length();
        if (isLongLimit) {
            activity.countText.setText(activity.getString(R.string.words_count_500, "" + length));

            if (length > 500) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_more_than_500_words), 1.0);

                String newString = s.toString().substring(0, 500);
                // setText fires this watcher again. The second pass sees exactly 500 characters
                // and only refreshes the counter, so there is no loop. Pasting 520 characters
                // leaves the first 500.
                activity.contentEdit.setText(newString);
                activity.contentEdit.setSelection(newString.length());
            }
        } else {
            activity.countText.setText(activity.getString(R.string.words_count_300, "" + length));

            if (length > 300) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_more_than_300_words), 1.0);

                // Same re-entry as the 500 case: the second pass sees 300 characters and does not
                // cut again.
                String newString = s.toString().substring(0, 300);
                activity.contentEdit.setText(newString);
                activity.contentEdit.setSelection(newString.length());
            }
        }
    }
}
