/*
 * Starts a fresh friend search when the keyboard's search action or the Enter key is used. The
 * keyboard is hidden first. Trimmed blank text only shows a warning; otherwise page resets to 1,
 * the keyword is stored, old results are cleared and searchFriends runs.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchFriendsActivity activity;
	
	SearchEditorActionListener(SearchFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String searchText = v.getText().toString().trim();
			KeyboardUtils.hideSoftInputFromActivity(activity);
			if (TextUtils.isEmpty(searchText)) {
				AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.search_content_is_empty), 1.5);
			} else {
				activity.page = 1;//第一页
				activity.searchText = searchText;
				activity.searchAdapter.clearData();
				activity.searchFriends();
			}
			// Returning true consumes the action, blank text included, so the editor does not
			// handle it further.
			return true;
		}
		return false;
	}
}
