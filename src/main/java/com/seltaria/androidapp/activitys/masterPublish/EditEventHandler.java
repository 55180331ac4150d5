/*
 * Finishes the event editor after a successful publish. Message 200 deletes the activity's
 * temporary files and then closes it, and any other code is ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class EditEventHandler extends Handler {

    final EditEventActivity activity;


    EditEventHandler(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                activity.deleteTempFiles();
                activity.finish();
                break;
        }
    }
}
