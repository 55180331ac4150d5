/*
 * Lets a logged-in user change their password. onClick reads the old, new and confirm fields and
 * runs the checks in a fixed order, showing only the first failure as a timed snackbar. Only when
 * every check passes does it call changePassword. That method reads access_token from the
 * "user_info" preferences and POSTs the token with the old and new password to the server;
 * ChangePasswordCallback handles the reply. handleMessage2 hides the keyboard and closes the
 * screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 登陆后修啊各地密码界面
 */

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_change_password);
        findViews();
    }

    private void findViews() {
        oldPasswordEdit= (EditText) findViewById(R.id.edit_old_password);
        newPasswordEdit= (EditText) findViewById(R.id.edit_new_password);
        confirmPasswordEdit= (EditText) findViewById(R.id.edit_affirm_password);
        findViewById(R.id.change_password_btn).setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //修改密码按钮
            case R.id.change_password_btn:

                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();

                // The checks are ordered and only the first failure is shown. For example, old
                // "abc12345", new "abcd1234" and confirm "abcd1235" pass the empty, same-as-old,
                // space and format checks, then stop at the mismatch, so length is never checked.
                if (TextUtils.isEmpty(oldPassword)) {
                    AppUtils.showWarningSnackbarTimed(ChangePassWordActivity.this, getString(R.string.old_password_hint), 1.0);
                } else if (TextUtils.isEmpty(newPassword)) {
                    AppUtils.showWarningSnackbarTimed(ChangePassWordActivity.this, getString(R.string.new_password_hint), 1.0);
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    AppUtils.showWarningSnackbarTimed(this, getString(R.string.affirm_password_hint), 1.0);
                } else if (newPassword.equals(oldPassword)) {
                    AppUtils.showWarningSnackbarTimed(this, getString(R.string.new_equals_old), 1.0);
                } else if (newPassword.contains(" ") || confirmPassword.contains(" ")) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.reject_space_text), 1.0);
                } else if (!(newPassword.matches("^[a-zA-Z0-9]+$") && confirmPassword.matches("^[a-zA-Z0-9]+$"))) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.password_format), 1.0);
                } else if (!newPassword.equals(confirmPassword)) {
                    AppUtils.showWarningSnackbarTimed(this, getString(R.string.affirm_equals_new), 1.0);
                } else if (!(newPassword.length() <= 16 && newPassword.length() >= 8)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.pwd_length), 1.5);
                } else {
                    changePassword(oldPassword, newPassword);
                }
                break;
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
        }

    }

    private void changePassword(String oldPassword, String newPassword) {
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // The default "" makes a missing token count as empty, so the failure message is shown and
        // no request is sent.
        String access_token = preferences.getString("access_token", "");
        if (TextUtils.isEmpty(access_token)) {
            AppUtils.showWarningSnackbarTimed(ChangePassWordActivity.this, getString(R.string.password_change_fail), 1.0);
        } else {
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v6_app/user/modifyPwd", params, new ChangePasswordCallback(this));
        }

    }

    @Override
    protected void handleMessage2(Message msg) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        KeyboardUtils.hideSoftInputFromActivity(this);
        finish();
    }

}
