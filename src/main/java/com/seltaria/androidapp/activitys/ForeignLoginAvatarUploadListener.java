/*
 * Carries a third-party login's user details across an avatar upload so that registration can run
 * after it. Both outcomes hide the activity's dialog layout. Only success goes on to
 * registerThirdPartyUser, passing the URL the upload returned.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.oss.OssUploader;

/**
 * 第三方登录相关
 */

class ForeignLoginAvatarUploadListener implements OssUploader.UploadListener {

    private final ForeignLoginActivity activity;
    private final String loginType;
    private final String typeId;
    private final String username;
    private final String gender;
    private final String deviceToken;

    ForeignLoginAvatarUploadListener(ForeignLoginActivity activity, String loginType, String typeId, String username, String gender, String deviceToken) {
        this.activity = activity;
        this.loginType = loginType;
        this.typeId = typeId;
        this.username = username;
        this.gender = gender;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onUploadSuccess(String avatarUrl) {
        this.activity.dialogLayout.setVisibility(View.GONE);
        this.activity.registerThirdPartyUser(this.loginType, this.typeId, this.username, avatarUrl, this.gender, this.deviceToken);
    }

    @Override
    public void onUploadError() {
        // Nothing else is called here, so registration does not go ahead after a failed upload.
        this.activity.dialogLayout.setVisibility(View.GONE);
    }
}
