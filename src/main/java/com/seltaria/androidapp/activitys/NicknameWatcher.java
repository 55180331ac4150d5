/*
 * Follows the nickname field on the registration info screen and switches the user icon and the
 * register button together.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.seltaria.androidapp.R;

/**
 * 昵称输入监听：有内容时图标变深、注册按钮可用
 */
class NicknameWatcher implements TextWatcher {
    final RegisterInfoActivity activity;

    NicknameWatcher(RegisterInfoActivity activity) {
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
        // Trimmed first, so a name of only spaces counts as empty: gray icon and disabled button.
        boolean filled = !TextUtils.isEmpty(s.toString().trim());
        activity.grayUserImage.setBackgroundResource(filled ? R.mipmap.black_user_img : R.mipmap.gray_user_img);
        // Runs on every edit, so deleting back to empty disables the button again.
        activity.registerButton.setEnabled(filled);
    }
}
