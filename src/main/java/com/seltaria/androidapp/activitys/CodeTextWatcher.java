/*
 * Verification-code watcher shared by two screens. The constructor used decides which activity
 * field is set and which button-state method runs after each edit.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入变化时刷新按钮状态
 */
class CodeTextWatcher implements TextWatcher {
    ForeignLoginActivity foreignActivity;
    ForgetPasswordActivity forgetActivity;

    CodeTextWatcher(ForeignLoginActivity activity) {
        this.foreignActivity = activity;
    }

    CodeTextWatcher(ForgetPasswordActivity activity) {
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
        // For ForeignLoginActivity, the code is passed before the phone number. For
        // ForgetPasswordActivity, all three fields are re-read with the same call
        // AccountTextWatcher makes, so either watcher leaves the buttons in the same state.
        if (foreignActivity != null) {
            foreignActivity.setDataSubmitBtnStatus(foreignActivity.codeEdit.getText().toString(), foreignActivity.phoneEdit.getText().toString());
        } else {
            forgetActivity.updateButtonStates(forgetActivity.accountEdit.getText().toString(), forgetActivity.securityCodeEdit.getText().toString(), forgetActivity.newPasswordEdit.getText().toString());
        }
    }
}
