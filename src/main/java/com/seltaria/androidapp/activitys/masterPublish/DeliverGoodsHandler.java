/*
 * Handler for DeliverGoodsActivity that finishes the activity when message 1001 arrives; any other
 * message code is ignored after the base class handles it.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class DeliverGoodsHandler extends Handler {

    final DeliverGoodsActivity activity;

    DeliverGoodsHandler(DeliverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                activity.finish();
                break;
        }
    }
}
