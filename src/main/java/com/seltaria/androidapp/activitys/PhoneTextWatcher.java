/*
 * Refreshes the submit button state of whichever activity built it. Each constructor sets only one
 * of the two activity fields, and afterTextChanged checks loginActivity first, falling back to the
 * foreign activity.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号输入变化时刷新注册/登录按钮状态
 */
class PhoneTextWatcher implements TextWatcher {
    /**
     * Set only by the LoginActivity constructor; otherwise it stays null and the foreign branch
     * runs.
     */
    LoginActivity loginActivity;
    ForeignLoginActivity foreignActivity;

    PhoneTextWatcher(LoginActivity activity) {
        this.loginActivity = activity;
    }

    PhoneTextWatcher(ForeignLoginActivity activity) {
        this.foreignActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (loginActivity != null) {
            // Reads all three register inputs instead of s, so the button state reflects the whole
            // form and not just the phone field.
            loginActivity.updateRegisterButtons(loginActivity.securityCodeInput.getText().toString(), loginActivity.phoneInput.getText().toString(), loginActivity.registPasswordInput.getText().toString());
        } else {
            // Reached only when loginActivity is null, which means the ForeignLoginActivity
            // constructor set foreignActivity.
            foreignActivity.setDataSubmitBtnStatus(foreignActivity.codeEdit.getText().toString(), foreignActivity.phoneEdit.getText().toString());
        }
    }
}
