/*
 * Limits the blessing reply to 300 characters and refreshes the count label after every edit.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class ReplyBlessingTextWatcher implements TextWatcher {

	final ReplyBlessingActivity activity;

	ReplyBlessingTextWatcher(ReplyBlessingActivity activity) {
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
		int count = s.length();
		activity.wordCountView.setText(activity.getString(R.string.words_count_300, "" + count));
		int max = 300;
		// Longer text is cut to its first 300 characters and written back. That setText runs this
		// watcher again, which then finds exactly 300 and does not cut.
		if (count > max) {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.no_more_than_300_words), 1.0);
			String str = s.toString().substring(0, max);
			activity.contentEdit.setText(str);
			activity.contentEdit.setSelection(str.length());
		}
		// The label is set again from the trimmed text, so leading and trailing spaces are not
		// counted. For example, "  hi " first shows 5 and then 2.
		int finalCount = activity.contentEdit.getText().toString().trim().length();
		activity.wordCountView.setText(activity.getString(R.string.words_count_300, "" + finalCount));
	}
}
