/*
 * Caps the search box at the activity's maxLength and switches between the hint and the search
 * button depending on whether the trimmed text is empty.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 搜索框输入监听：有内容时隐藏提示、显示搜索按钮，内容不超过 maxLength 字
 */
class SearchEditWatcher implements TextWatcher {
    final TempleRegisterSearchActivity activity;
    final TextView hintView;
    final RelativeLayout searchButton;

    SearchEditWatcher(TempleRegisterSearchActivity activity, TextView hintView, RelativeLayout searchButton) {
        this.activity = activity;
        this.hintView = hintView;
        this.searchButton = searchButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the excess triggers afterTextChanged again, and that second pass finds the
        // length within bounds. For example, with maxLength 10, pasting 14 characters removes the
        // last 4.
        if (s.length() > activity.maxLength) {
            s.delete(activity.maxLength, s.length());
        }
        // The text is trimmed, so spaces alone count as empty and keep the hint showing.
        boolean empty = s.toString().trim().length() == 0;
        hintView.setVisibility(empty ? View.VISIBLE : View.GONE);
        searchButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
