/*
 * Enables WalletRechargeActivity's pay button only while the trimmed input parses to a value above
 * zero, checking again after every edit.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.util.AppUtils;

/**
 * 充值金额输入监听：金额大于0时充值按钮才可点击
 */
class RechargeAmountWatcher implements TextWatcher {
    final WalletRechargeActivity activity;

    RechargeAmountWatcher(WalletRechargeActivity activity) {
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
        // For example, "0.01" enables the button, while "0" and "-5" disable it; surrounding
        // spaces are trimmed before parsing.
        activity.payButton.setEnabled(AppUtils.parseDoubleSafe(s.toString().trim()) > 0);
    }
}
