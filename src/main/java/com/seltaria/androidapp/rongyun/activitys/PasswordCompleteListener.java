/*
 * Passes a finished password entry to SetPasswordActivity, first storing it in originPassword and
 * then calling onPasswordComplete. Changes before the entry is complete are ignored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.rongyun.view.GridPasswordView;

class PasswordCompleteListener implements GridPasswordView.OnPasswordChangedListener {
    final SetPasswordActivity activity;

    PasswordCompleteListener(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override
    public void onPasswordChanged(String str) {
    }

    @Override
    public void onPasswordComplete(String str) {
        this.activity.originPassword = str;
        this.activity.onPasswordComplete(str);
    }
}
