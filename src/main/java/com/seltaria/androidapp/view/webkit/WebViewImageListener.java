/*
 * Passes the result of a long-press image load to the owning CustomWebView's longClickCallback:
 * the bitmap on success, null on failure or cancellation, and nothing when no callback is set.
 */
package com.seltaria.androidapp.view.webkit;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WebViewImageListener extends SimpleImageLoadingListener {
    final CustomWebView view;

    WebViewImageListener(CustomWebView view) {
        super();
        this.view = view;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // The callback is read at each event, so one set after the view was built is still used;
        // receivers must handle a null bitmap.
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(null);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(null);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(loadedImage);
        }
    }
}
