/*
 * Resets the friend search when the input box becomes blank: the activity's search text is
 * emptied, its page counter goes back to 1, and the result adapter is cleared. Typing non-blank
 * text does nothing here.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索好友输入框：清空输入时清除上次的搜索结果
 */
class SearchTextWatcher implements TextWatcher {
    final SearchFriendsActivity activity;

    SearchTextWatcher(SearchFriendsActivity activity) {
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
        // trim() means a box that holds only spaces also counts as empty. Every other edit is
        // ignored.
        if (s.toString().trim().length() == 0) {
            activity.searchText = "";
            activity.page = 1;
            activity.searchAdapter.clearData();
        }
    }
}
