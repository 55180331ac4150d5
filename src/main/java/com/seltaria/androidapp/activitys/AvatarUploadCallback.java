/*
 * Finishes the avatar step of third-party sign-up. ForeignLoginAvatarLoader passes this callback
 * to OssUploader, and either outcome hides the activity's progress dialog.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.oss.OssUploader;

class AvatarUploadCallback implements OssUploader.UploadListener {
    private final ForeignLoginAvatarLoader listener;

    AvatarUploadCallback(ForeignLoginAvatarLoader listener) {
        this.listener = listener;
    }

    @Override
    public void onUploadSuccess(String avatarUrl) {
        this.listener.activity.dialogLayout.setVisibility(View.GONE);
        // Registration runs only after a successful upload and uses the loader's profile fields
        // plus the stored avatar URL. On error nothing is registered and no message is shown.
        this.listener.activity.registerThirdPartyUser(this.listener.name, this.listener.birthday, this.listener.gender, avatarUrl, this.listener.country, this.listener.email);
    }

    @Override
    public void onUploadError() {
        this.listener.activity.dialogLayout.setVisibility(View.GONE);
    }
}
