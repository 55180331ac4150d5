/*
 * Reuses the account watcher unchanged, so password edits refresh the same buttons on the login or
 * password recovery screen.
 */
package com.seltaria.androidapp.activitys;

/**
 * 密码输入变化时刷新登录/找回密码按钮状态（与账号输入相同）
 */
class PasswordTextWatcher extends AccountTextWatcher {

    PasswordTextWatcher(LoginActivity activity) {
        super(activity);
    }

    PasswordTextWatcher(ForgetPasswordActivity activity) {
        super(activity);
    }
}
