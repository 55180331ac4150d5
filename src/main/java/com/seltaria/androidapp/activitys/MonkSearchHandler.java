/*
 * Applies search results and pull-to-refresh state on the main thread according to the message
 * code. The page and query callbacks post 0 when their refresh flag is set, 1 when fromCity is set
 * and 2 otherwise. The refresh listener posts -1 and -2 to end a refresh or load-more that fetched
 * nothing.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class MonkSearchHandler extends Handler {

    final MonkSearchActivity activity;

    MonkSearchHandler(MonkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, including unknown codes, dismisses the loading indicator first.
        activity.hideLoading();
        switch (msg.what) {
            case 0:
                activity.masterAdapter.notifyDataSetChanged();
                break;
            case 1:
                activity.masterAdapter.notifyDataSetChanged();
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                break;
            case 2:
                activity.masterAdapter.notifyDataSetChanged();
                activity.refreshView.stopRefresh();
                break;
            case -1:
                activity.refreshView.stopRefresh();
                break;
            case -2:
                activity.refreshView.stopLoadMore();
                break;
        }
    }
}
