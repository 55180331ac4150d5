package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * Image load callbacks; only the completed-load callback acts, handing the bitmap to the activity
 * as the card background.
 */
class QrImageLoadListener implements a_2 {
    final ErweimaActivity activity;

    QrImageLoadListener(ErweimaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, b_2 failReason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // Runs only on a successful load; start, failure and cancel are ignored.
        activity.applyCardBackground(bitmap);
    }

    @Override
    public void b(String s, View view) {

    }
}
