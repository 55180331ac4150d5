package com.seltaria.androidapp.view.webkit;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.c_2;

class WebViewImageListener extends c_2 {
    final CustomWebView view;

    WebViewImageListener(CustomWebView view) {
        super();
        this.view = view;
    }

    @Override
    public void b(String imageUri, View view) {
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(null);
        }
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(null);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (this.view.longClickCallback != null) {
            this.view.longClickCallback.onBitmapReady(loadedImage);
        }
    }
}
