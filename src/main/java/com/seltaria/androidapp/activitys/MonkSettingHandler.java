/*
 * Defers submission of the master settings. On message 100 it submits them with the activity's
 * uploadedUrl, and does nothing while that URL is still null. Other message codes are ignored.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class MonkSettingHandler extends Handler {

    final MonkSettingActivity activity;

    MonkSettingHandler(MonkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                if (activity.uploadedUrl != null) {
                    activity.submitMasterSetup(activity.uploadedUrl);
                }
                break;
        }
    }
}
