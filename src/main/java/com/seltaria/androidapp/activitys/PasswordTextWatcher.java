package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入变化时刷新登录/找回密码按钮状态
 */
class PasswordTextWatcher implements TextWatcher {
    LoginActivity loginActivity;
    ForgetPasswordActivity forgetActivity;

    PasswordTextWatcher(LoginActivity activity) {
        this.loginActivity = activity;
    }

    PasswordTextWatcher(ForgetPasswordActivity activity) {
        this.forgetActivity = activity;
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
            loginActivity.updateLoginButtons(loginActivity.accountInput.getText().toString(), loginActivity.passwordInput.getText().toString());
        } else {
            forgetActivity.updateButtonStates(forgetActivity.accountEdit.getText().toString(), forgetActivity.securityCodeEdit.getText().toString(), forgetActivity.newPasswordEdit.getText().toString());
        }
    }
}
