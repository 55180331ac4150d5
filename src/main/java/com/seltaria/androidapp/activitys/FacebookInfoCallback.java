/*
 * Handles a response parsed as FacebookIncoInfo during third-party login. If the response's data
 * holds a non-empty URL, the login continues through activity.completeThirdPartyLogin. That call
 * carries the login type, id, user name, gender and device token captured at construction.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.FacebookIncoInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FacebookInfoCallback extends ResponseCallback2 {
    private final ForeignLoginActivity activity;
    private final String loginType;
    private final String typeId;
    private final String username;
    private final String gender;
    private final String deviceToken;

    FacebookInfoCallback(ForeignLoginActivity activity, String loginType, String typeId, String username, String gender, String deviceToken) {
        this.activity = activity;
        this.loginType = loginType;
        this.typeId = typeId;
        this.username = username;
        this.gender = gender;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        FacebookIncoInfo info = new Gson().fromJson(responseString, FacebookIncoInfo.class);
        // The URL goes in the fourth argument, between user name and gender. A null response,
        // missing data or an empty URL ends the flow silently with no message.
        if ((info != null) && (info.getData() != null) && (!TextUtils.isEmpty(info.getData().getUrl())))
            activity.completeThirdPartyLogin(this.loginType, this.typeId, this.username, info.getData().getUrl(), this.gender, this.deviceToken);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // Only a transport failure shows the network warning.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
