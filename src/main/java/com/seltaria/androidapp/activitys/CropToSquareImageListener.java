/*
 * Image-loading listener that turns a loaded bitmap into a blurred background for an ImageView. It
 * crops the bitmap to the activity's aspectRatio, treated as height over width, then shrinks it by
 * a factor of 16 and blurs it before display.
 */
package com.seltaria.androidapp.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltaria.androidapp.util.BlurUtil;

class CropToSquareImageListener extends SimpleImageLoadingListener {
    final VoiceOpenActivity activity;
    final ImageView imageView;

    CropToSquareImageListener(final VoiceOpenActivity activity,
                              final ImageView imageView
    ) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();

        // Example: a 1000x800 image with ratio 0.5 keeps width 1000 and cuts height to 500; with
        // ratio 1.0, 1000 exceeds 800, so height stays 800 and width narrows to 800, cropped from
        // x = 100.
        if (width * activity.aspectRatio <= height) {
            height = (int) (width * activity.aspectRatio);
        } else {
            width = (int) (height / activity.aspectRatio);
        }

        // crop horizontally centred to the target ratio
        Bitmap bitmap = Bitmap.createBitmap(loadedImage, (loadedImage.getWidth() - width) / 2, 0, width, height);

        // Downsampling by 16 means the blur works on far fewer pixels: an 800x800 crop becomes
        // 50x50.
        bitmap = Bitmap.createScaledBitmap(bitmap, width / 16, height / 16, false);

        bitmap = BlurUtil.blur(bitmap, 8, true);
        imageView.setImageBitmap(bitmap);
    }
}
