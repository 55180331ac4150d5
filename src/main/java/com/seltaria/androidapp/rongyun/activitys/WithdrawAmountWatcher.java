/*
 * Validates the withdrawal amount typed in WalletProposeActivity after every edit. It stores the
 * parsed value in proposeAmount and sets the tip text, the tip's visibility and whether the submit
 * button is enabled.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class WithdrawAmountWatcher implements TextWatcher {

    final WalletProposeActivity activity;

    WithdrawAmountWatcher(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String amount = editable.toString().trim();
        // Clearing the field hides the tip and disables the button; proposeAmount is left
        // unchanged.
        if (TextUtils.isEmpty(amount)) {
            activity.tipsView.setVisibility(View.GONE);
            activity.bindPhoneButton.setEnabled(false);
        } else {
            // The parsed value is checked in order: below 1, above walletBalance, then above 2000;
            // the first match sets its tip and disables the button.
            activity.proposeAmount = AppUtils.parseDoubleSafe(amount);
            if (activity.proposeAmount < 1) {
                activity.tipsView.setText(activity.getString(R.string.withdraw_minimum_value));
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.bindPhoneButton.setEnabled(false);
            } else {
                // Balance is checked before the 2000 cap, so with a balance of 1500 an entry of
                // 2500 shows balance_not_enough, not the maximum tip.
                if (activity.proposeAmount > activity.walletBalance) {
                    activity.tipsView.setText(activity.getString(R.string.balance_not_enough));
                    activity.tipsView.setVisibility(View.VISIBLE);
                    activity.bindPhoneButton.setEnabled(false);
                } else if (activity.proposeAmount > 2000) {
                    activity.tipsView.setText(activity.getString(R.string.withdraw_maximum_value));
                    activity.tipsView.setVisibility(View.VISIBLE);
                    activity.bindPhoneButton.setEnabled(false);
                } else {
                    // For example, a balance of 500 and an input of 120.5 pass every check, hiding
                    // the tip and enabling the button.
                    activity.tipsView.setVisibility(View.GONE);
                    if (activity.proposeAmount > 0) {
                        activity.bindPhoneButton.setEnabled(true);
                    } else {
                        activity.bindPhoneButton.setEnabled(false);
                    }
                }
            }
        }
    }
}
