/*
 * Receives image-loader callbacks for a VoiceOpenService and acts only on success: the decoded
 * bitmap is stored as the service's avatar and a notification is shown with it.
 */
package com.seltaria.androidapp.service;

import android.graphics.Bitmap;
import android.view.View;

class BitmapLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final VoiceOpenService service;

    BitmapLoadListener(VoiceOpenService service) {
        this.service = service;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is stored before showNotification runs. A failed or cancelled load leaves the
        // previous avatar in place.
        service.avatarBitmap = bitmap;
        service.showNotification(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
