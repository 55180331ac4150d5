/*
 * Re-evaluates LoginActivity's register buttons after each edit of the register password, using
 * the text of all three register inputs.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册密码输入变化时刷新注册按钮状态
 */
class RegisterPasswordTextWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    RegisterPasswordTextWatcher(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edited text s is not used; the code, phone and password fields are read again in
        // that argument order.
        loginActivity.updateRegisterButtons(loginActivity.securityCodeInput.getText().toString(), loginActivity.phoneInput.getText().toString(), loginActivity.registPasswordInput.getText().toString());
    }
}
