package com.seltaria.androidapp.service;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callback; only the success overload does anything, caching the bitmap and showing the
 * notification with it.
 */
class BitmapLoadListener implements com.c.a.b.f.a_2 {
    final VoiceOpenService service;

    BitmapLoadListener(VoiceOpenService service) {
        this.service = service;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b_2 failReason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        service.avatarBitmap = bitmap;
        service.showNotification(bitmap);
    }

    @Override
    public void b(String s, View view) {

    }
}
