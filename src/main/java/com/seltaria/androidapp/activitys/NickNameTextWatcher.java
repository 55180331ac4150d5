/*
 * Lets the change-nickname button be clicked only while the text differs from the current
 * nickname.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 昵称输入监听：与原昵称不同时修改按钮才可点击
 */
class NickNameTextWatcher implements TextWatcher {
    final ChangeNickNameActivity activity;

    NickNameTextWatcher(ChangeNickNameActivity activity) {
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
        // The comparison is exact, so "Tom " differs from "Tom" and counts as a change, and typing
        // the old name back makes the button unclickable again; oldNickName must be set before any
        // text event or equals throws.
        activity.changeButton.setClickable(!activity.oldNickName.equals(s.toString()));
    }
}
