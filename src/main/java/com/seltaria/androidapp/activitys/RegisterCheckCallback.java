/*
 * Handles the server's check of a phone registration on the login screen and branches on the reply
 * code. Code 1 moves on to RegisterInfoActivity with the entered values, codes 2 and 5 show fixed
 * warnings, and any other code shows the message mapped from it. A body that parses to null shows
 * nothing, while a failed request shows the network-failure warning.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.RegistInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RegisterCheckCallback extends ResponseCallback2 {

    final LoginActivity activity;
    final String vcode;
    final String password;
    final String phoneNumber;
    /**
     * vcode, password and phoneNumber are captured when the request is made and forwarded
     * unchanged on code 1.
     */
    RegisterCheckCallback(LoginActivity loginActivity, String vcode, String password, String phoneNumber) {
        this.activity = loginActivity;
        this.vcode = vcode;
        this.password = password;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        RegistInfo registInfo = gson.fromJson(result, RegistInfo.class);
        if (registInfo!=null) {
            switch (registInfo.getCode()) {
                case 1:
                    Intent intent = new Intent(activity.context, RegisterInfoActivity.class);
                    intent.putExtra("vcode", vcode);
                    intent.putExtra("password", password);
                    intent.putExtra("phoneNumber", phoneNumber);
                    // mobile is read from the input when the reply arrives, unlike phoneNumber, so
                    // it reflects any edit made while the request was pending.
                    intent.putExtra("mobile", activity.phoneInput.getText().toString().trim());
                    // substring(1) drops the first character of the country-code label, e.g. a
                    // label "+86" gives "86". An empty label would throw
                    // StringIndexOutOfBoundsException.
                    intent.putExtra("countrycode", activity.countryCodeText.getText().toString().substring(1));
                    // Request code 100 identifies this launch when its result returns to the
                    // activity.
                    activity.startActivityForResult(intent,100);
                    break;
                case 2:
                    AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.account_has_registered), 1.0);
                    break;
                case 5:
                    AppUtils.showWarningSnackbarTimed(activity.context,activity.getString(R.string.code_error), 1.0);
                    break;
                // Any other code, e.g. 3, shows CodeMessage.getCodeMessage(3).
                default:
                    AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(registInfo.getCode()),1.0);
                    break;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,activity.getString(R.string.connect_network_fails), 1.0);
    }
}
