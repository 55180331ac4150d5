/*
 * Decodes a QR code from the bitmap shown in one zoomable image view. The Result, possibly null,
 * is posted to activity.resultHandler as message 2. ExerciseResultHandler then stores it and
 * toggles the recognition view.
 */
package com.seltaria.androidapp.activitys;

import android.os.Message;

import com.google.zxing.Result;
import com.seltaria.androidapp.view.MyZoomImageView;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;

/**
 * 二维码扫描分析
 */

class QrDecodeTask implements Runnable {

    private final DiscoveryExerciseVPActivity activity;
    private final MyZoomImageView view;

    QrDecodeTask(DiscoveryExerciseVPActivity activity, MyZoomImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        Result result = QrCodeDecoder.decode(this.view.getImageBitmap());
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = this.activity.resultHandler.obtainMessage();
        msg.obj = result;
        msg.what = 2;
        this.activity.resultHandler.sendMessage(msg);
    }
}
