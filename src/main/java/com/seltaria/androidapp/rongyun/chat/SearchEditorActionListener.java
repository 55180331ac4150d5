package com.seltaria.androidapp.rongyun.chat;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ContactsFragment fragment;

    SearchEditorActionListener(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String searchContent = v.getText().toString().trim();
            KeyboardUtils.hideSoftInput(fragment.searchEdit, fragment.activity);
            if (TextUtils.isEmpty(searchContent))
                AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.search_content_is_empty), 1.5);
            else fragment.applySearch(searchContent);
            return true;
        }
        return false;
    }
}
