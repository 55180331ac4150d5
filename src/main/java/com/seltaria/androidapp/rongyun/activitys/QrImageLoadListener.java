/*
 * Image loading callback for ErweimaActivity that passes a successfully loaded bitmap to the
 * activity's applyCardBackground. Start, failure and cancellation are ignored, so this listener
 * changes nothing when a load fails.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class QrImageLoadListener implements ImageLoadingListener {
    final ErweimaActivity activity;

    QrImageLoadListener(ErweimaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.applyCardBackground(bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
