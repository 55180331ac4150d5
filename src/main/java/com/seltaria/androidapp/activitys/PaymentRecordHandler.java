/*
 * Closes PaymentRecordActivity when it gets message 0, which PaymentRecordResponseCallback posts
 * 1200 ms after an error; other message codes are ignored.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class PaymentRecordHandler extends Handler {
    final PaymentRecordActivity activity;

    PaymentRecordHandler(PaymentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
        }
    }
}
