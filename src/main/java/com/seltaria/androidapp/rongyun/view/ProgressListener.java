/*
 * Progress callback handed to the dialog's thumbnail load; onProgressUpdate is empty, so loading
 * progress is ignored.
 */
package com.seltaria.androidapp.rongyun.view;

import android.view.View;

import io.rong.imageloader.core.listener.ImageLoadingProgressListener;

class ProgressListener implements ImageLoadingProgressListener {
    final MessageShareDialog dialog;

    ProgressListener(MessageShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
