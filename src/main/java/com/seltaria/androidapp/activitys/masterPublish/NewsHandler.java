/*
 * Dispatches delayed messages for the news editor. What 200 hides the edit panel, 201 closes the
 * activity, and other codes are ignored. NewsSaveCallback posts 201 after a successful save.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final EditNewsActivity activity;

    NewsHandler(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.hideEditPanel();
                break;

            case 201:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
