package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.oss.OssUploader;

/**
 * 第三方登录相关
 */

class ForeignLoginCaptchaListener implements OssUploader.UploadListener {

    private final ForeignLoginActivity activity;
    private final String name;
    private final String email;
    private final String birthday;
    private final String gender;
    private final String country;

    ForeignLoginCaptchaListener(ForeignLoginActivity activity, String name, String email, String birthday, String gender, String country) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.country = country;
    }

    @Override
    public void onUploadSuccess(String avatarUrl) {
        this.activity.dialogLayout.setVisibility(View.GONE);
        this.activity.registerThirdPartyUser(this.name, this.email, this.birthday, avatarUrl, this.gender, this.country);
    }

    @Override
    public void onUploadError() {
        this.activity.dialogLayout.setVisibility(View.GONE);
    }
}
