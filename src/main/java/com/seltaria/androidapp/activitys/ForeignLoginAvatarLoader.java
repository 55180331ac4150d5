/*
 * Turns a downloaded third-party avatar into an uploaded one. When the image loader delivers the
 * bitmap, it is encoded as JPEG and sent to OssUploader under a per-user key. AvatarUploadCallback
 * then reads this object's package-visible profile fields directly to register the user.
 */
package com.seltaria.androidapp.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.oss.OssUploader;

import java.io.ByteArrayOutputStream;

/**
 * 对上传图片的处理
 */

class ForeignLoginAvatarLoader implements ImageLoadingListener {

    final ForeignLoginActivity activity;
    final String userId;
    final String name;
    final String birthday;
    final String gender;
    final String country;
    final String email;

    ForeignLoginAvatarLoader(ForeignLoginActivity activity, String userId, String name, String birthday, String gender, String country, String email) {
        this.activity = activity;
        this.userId = userId;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.country = country;
        this.email = email;
    }

    /**
     * Cancelled, failed and started events are ignored, so a failed download never reaches the
     * upload or registration step.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUrld, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ByteArrayOutputStream imageByteArray = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and the whole encoded image is held in memory
        // before upload.
        loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, imageByteArray);
        // For user id 42 the key is "userimg/avatar/user-42", then the TimeUtils.format output,
        // then ".jpg". There is no separator between the id and the formatted time.
        String objectKey = "userimg/avatar/user-" + this.userId + TimeUtils.format(TimeUtils.DEFAULT_FORMAT) + ".jpg";
        byte[] imageData = imageByteArray.toByteArray();
        OssUploader.getInstance().uploadBytes(objectKey, imageData, new AvatarUploadCallback(this));
    }
}
