/*
 * Sets WelcomeActivity's needLogin flag from a token-check response. Code 1 clears the flag and
 * creates a UserDataPreloader, and code -1 sets it. A failed request is treated like code 1, so a
 * network error leaves needLogin false and still starts the preload.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.ValidateTokenInfo;
import com.seltaria.androidapp.util.UserDataPreloader;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TokenValidateCallback extends ResponseCallback2 {
    final WelcomeActivity activity;

    TokenValidateCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        ValidateTokenInfo info = new Gson().fromJson(json, ValidateTokenInfo.class);
        // Codes other than 1 and -1, or a body that parses to null, leave needLogin at its
        // previous value.
        if (info != null && info.getCode() == 1) {
            activity.needLogin = false;
            new UserDataPreloader();
        } else if (info != null && info.getCode() == -1) {
            activity.needLogin = true;
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
        activity.needLogin = false;
        new UserDataPreloader();
    }
}
