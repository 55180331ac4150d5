/*
 * Applies UI updates for the temple news screen on the handler's thread, choosing by the message's
 * what code. Depending on the code it stops the refresh view's pull-down or pull-up spinner, hides
 * the loading message, tells the news adapter to refresh, or closes the activity.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class BigTempleHandler extends Handler {
    final BigTempleActivity activity;

    BigTempleHandler(BigTempleActivity bigTempleActivity) {
        this.activity = bigTempleActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Code -2 only stops the load-more spinner, leaving the list and loading message
            // alone.
            case -2:
                this.activity.refreshView.stopLoadMore();
                return;
            case 0:
                this.activity.hideLoading();
                this.activity.newsAdapter.refreshData();
                return;
            case 1:
                // BigTempleNewsCallback increments newsOffset just before sending code 1, so only
                // the refresh that brings it to exactly 1 is applied; other values leave the
                // spinner and list as they are.
                if (this.activity.newsOffset == 1) {
                    this.activity.refreshView.stopRefresh();
                    this.activity.hideLoading();
                    this.activity.newsAdapter.refreshData();
                    return;
                }
                return;
            case 2:
                this.activity.hideLoading();
                this.activity.refreshView.stopLoadMore();
                this.activity.newsAdapter.refreshData();
                return;
            case 3:
                this.activity.hideLoading();
                return;
            // Code 100 hides the loading message and then closes the activity.
            case 100:
                this.activity.hideLoading();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
