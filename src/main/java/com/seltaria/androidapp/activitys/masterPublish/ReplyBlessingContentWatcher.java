/*
 * Text watcher for the blessing reply box that acts only after each edit. Trimming before the
 * length check means input made only of spaces or line breaks still leaves sendLayout disabled.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 回向内容监听：有内容时发送按钮才可用
 */
class ReplyBlessingContentWatcher implements TextWatcher {

	final ReplyBlessingActivity activity;

	ReplyBlessingContentWatcher(ReplyBlessingActivity activity) {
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
		activity.sendLayout.setEnabled(s.toString().trim().length() > 0);
	}
}
