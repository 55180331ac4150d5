package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.FacebookIncoInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FacebookInfoCallback extends ResponseCallback2 {
    private final ForeignLoginActivity activity;
    private final String name;
    private final String email;
    private final String birthday;
    private final String gender;
    private final String country;

    FacebookInfoCallback(ForeignLoginActivity activity, String name, String email, String birthday, String gender, String country) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.country = country;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseString) {
        FacebookIncoInfo info = new Gson().fromJson(responseString, FacebookIncoInfo.class);
        // The login continues only when a picture URL is present. Otherwise a successful response
        // does nothing.
        if ((info != null) && (info.getData() != null) && (!TextUtils.isEmpty(info.getData().getUrl())))
            activity.completeThirdPartyLogin(this.name, this.email, this.birthday, info.getData().getUrl(), this.gender, this.country);
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
