/*
 * Finishes a third-party login from a response parsed as RongYunToken. A code of 1 with a
 * non-empty getRongcloudToken value stores both that token and the access token passed in to the
 * activity's preferences. It then opens ExitAppActivity with "1" and closes the login screen.
 * Anything else shows the network warning.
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

class ForeignLoginTokenCallback extends ResponseCallback2 {
    private final ForeignLoginActivity activity;
    private final String accessToken;

    ForeignLoginTokenCallback(ForeignLoginActivity activity, String accessToken) {
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        RongYunToken info = new Gson().fromJson(responseString, RongYunToken.class);
        if ((info != null) && (info.getCode() == 1) && (!TextUtils.isEmpty(info.getRongcloudToken()))) {
            // The IntegralChecker is constructed with "login" and discarded, so whatever it does
            // happens in its constructor.
            new IntegralChecker("login", false);
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putString("access_token", this.accessToken);
            editor.putString("rongyuntoken", info.getRongcloudToken());
            // commit writes synchronously, so both values are stored before the next activity is
            // launched and this one finishes.
            editor.commit();

            ExitAppActivity.launch(this.activity.context, "1");
            this.activity.finish();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
