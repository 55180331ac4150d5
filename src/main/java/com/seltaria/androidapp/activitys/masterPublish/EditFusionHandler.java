/*
 * Finishes the fusion editor after a successful publish. Message 200, queued by
 * EditFusionPublishCallback, deletes the cover file before finish(), and every other code falls to
 * the default case and does nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class EditFusionHandler extends Handler{
    @SuppressWarnings("unused")
    private final EditFusionActivity reference;
    EditFusionHandler(EditFusionActivity activity) {
        reference = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                reference.deleteCoverFile();
                //同时收回自身
                reference.finish();
                break;
            default:
                break;
        }
    }
}
