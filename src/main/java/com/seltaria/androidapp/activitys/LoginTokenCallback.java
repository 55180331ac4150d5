/*
 * Finishes a login once the server returns the IM token for an access token already obtained. A
 * reply with code 1 and a non-empty token stores both tokens in the activity's preferences, clears
 * the snackbar, and posts message 1 to the activity's handler after 200 ms. Any other reply, or a
 * failed request, shows the network-failure warning and stores nothing.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.RongYunToken;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class LoginTokenCallback extends ResponseCallback2 {
    final LoginActivity activity;
    final String accessToken;
    LoginTokenCallback(LoginActivity loginActivity, String accessToken) {
        this.activity = loginActivity;
        this.accessToken = accessToken;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        RongYunToken token = gson.fromJson(result, RongYunToken.class);
        if (token != null && token.getCode() == 1 && !TextUtils.isEmpty(token.getRongcloudToken())) {
            // The instance is not kept, so any effect comes from its constructor, run here with
            // "login" and false.
            new IntegralChecker("login", false);
            // Both tokens are committed synchronously before message 1 is queued, so they are
            // saved before that message is handled.
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("access_token", accessToken);
            editor.putString("rongyuntoken", token.getRongcloudToken());
            editor.commit();
            AppUtils.dismissSnackbar(activity.context);
            activity.handler.sendEmptyMessageDelayed(1, 200);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
