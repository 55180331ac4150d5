/*
 * Handles the verification reply on the password screen. Code 1 shows itemParent (0 is VISIBLE),
 * hides parentLayout (8 is GONE) and opens the keyboard on passwordView. Any other reply hides the
 * keyboard of gridPasswordView and calls initViews. A network failure takes the same steps as code
 * 1.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class VerifyCodeCallback extends ResponseCallback2 {
    final SetPasswordActivity activity;

    VerifyCodeCallback(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override
    public void onSuccess(int i, String str, String str2) {
        CodeMsgInfo codeMsgInfo = new Gson().fromJson(str2, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            this.activity.itemParent.setVisibility(0);
            KeyboardUtils.showSoftInput(this.activity.passwordView.getEditText(), this.activity);
            this.activity.parentLayout.setVisibility(8);
            return;
        }
        KeyboardUtils.hideSoftInput(this.activity.gridPasswordView.getEditText(), this.activity);
        this.activity.initViews();
    }

    @Override
    public void onFailure(int i, String str, String str2, Throwable th) {
        this.activity.itemParent.setVisibility(0);
        KeyboardUtils.showSoftInput(this.activity.passwordView.getEditText(), this.activity);
        this.activity.parentLayout.setVisibility(8);
    }
}
