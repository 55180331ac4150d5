package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes after a successful detail load and fills the page. Message 2 closes
 * the screen. Other values are ignored.
 */
class KarmaDetailHandler extends Handler {
    private final KarmaDetailActivity activity;

    KarmaDetailHandler(KarmaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showDetailInfo();
                break;
            case 2:
                activity.finish();
                break;
        }
    }
}
