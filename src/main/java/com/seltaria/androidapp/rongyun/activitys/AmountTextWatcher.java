/*
 * Passes every edit of the red-packet amount field to RedPacketActivity.validateAmount with
 * surrounding whitespace trimmed. The other two TextWatcher hooks do nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 红包金额输入监听：每次改变后校验金额
 */
class AmountTextWatcher implements TextWatcher {
    final RedPacketActivity activity;

    AmountTextWatcher(RedPacketActivity activity) {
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
        // Because of the trim, a field holding only spaces reaches validation as an empty string.
        activity.validateAmount(s.toString().trim());
    }
}
