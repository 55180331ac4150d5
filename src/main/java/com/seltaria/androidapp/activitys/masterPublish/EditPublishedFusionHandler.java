/*
 * Receives the delayed message that the fusion publish callback posts after a successful publish;
 * every other message code falls through and is ignored. The cover cleanup runs before finish, so
 * it happens while the activity is still alive.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * Only message 200 is handled: it deletes the cached cover file and then closes the screen.
 */
class EditPublishedFusionHandler extends Handler {
    final EditPublishedFusionActivity activity;

    EditPublishedFusionHandler(EditPublishedFusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                activity.deleteCoverFile();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
