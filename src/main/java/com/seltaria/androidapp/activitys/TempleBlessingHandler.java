/*
 * Runs the blessing screen's view updates from codes posted by its callbacks and refresh listener.
 * Negative codes stop one indicator only: -1 stops pull refresh and -2 stops load more. Codes 0 to
 * 2 redraw the adapter, and 3 stops both indicators.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class TempleBlessingHandler extends Handler {
    final TempleBlessingActivity activity;

    TempleBlessingHandler(TempleBlessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, including codes with no case, first sets the background alpha back to
        // 1.0.
        activity.setBackgroundAlpha(1.0);
        switch (msg.what) {
            case -1:
                activity.refreshView.stopRefresh();
                break;
            case -2:
                activity.refreshView.stopLoadMore();
                break;
            case 0:
                activity.adapter.refresh();
                break;
            case 1:
                activity.adapter.refresh();
                activity.refreshView.stopRefresh();
                break;
            case 2:
                activity.adapter.refresh();
                activity.refreshView.stopLoadMore();
                break;
            case 3:
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                break;
        }
    }
}
