/*
 * Handles delayed messages for the karma product editor. Only what 200 does anything: it deletes
 * the activity's temporary files and then closes the activity. Every other code is ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class KarmaProductHandler extends Handler {
    final EditKarmaProductActivity activity;

    KarmaProductHandler(EditKarmaProductActivity editKarmaProductActivity) {
        this.activity = editKarmaProductActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                activity.deleteTempFiles();
                activity.finish();
                break;

            default:
                break;
        }
    }
}
