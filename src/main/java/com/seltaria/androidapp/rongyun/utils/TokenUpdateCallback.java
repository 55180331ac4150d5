package com.seltaria.androidapp.rongyun.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.RongYunToken;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Handles the token-refresh response. It stores the new token and reconnects only when code is 1
 * and the token is non-empty.
 */
final class TokenUpdateCallback extends ResponseCallback2 {
    final SharedPreferences preferences;
    final String accessToken;
    final String name;
    final String avatar;

    TokenUpdateCallback(SharedPreferences preferences, String accessToken, String name, String avatar) {
        this.preferences = preferences;
        this.accessToken = accessToken;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(int code, String url, String response) {
        RongYunToken rongYunToken = new Gson().fromJson(response, RongYunToken.class);
        // Gson returns null for empty input, so it is checked before the code is read.
        if ((rongYunToken != null) && (rongYunToken.getCode() == 1) && (!TextUtils.isEmpty(rongYunToken.getRongcloudToken()))) {
            // commit writes the token synchronously before the reconnect starts.
            this.preferences.edit().putString("rongyuntoken", rongYunToken.getRongcloudToken()).commit();
            RongYunUtils.connectSimple(rongYunToken.getRongcloudToken(), this.name, this.avatar);
        }
    }

    @Override
    public void onFailure(int code, String url, String response, Throwable error) {
    }
}
