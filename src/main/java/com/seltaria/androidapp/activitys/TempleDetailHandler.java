/*
 * Applies the temple detail screen's view updates from codes posted by its callbacks and refresh
 * listener. -1 and -2 cover no network, 0 to 2 cover news replies, 3 covers failures and follow
 * replies, and 100 closes the screen. Every handled code hides loading except 1, which acts only
 * once `pageOffset` equals 2.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class TempleDetailHandler extends Handler {
    final TempleDetailInfoActivity activity;

    TempleDetailHandler(TempleDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                activity.hideLoading();
                activity.refreshView.stopRefresh();
                break;
            case -2:
                activity.hideLoading();
                activity.refreshView.stopLoadMore();
                break;
            // Code 0 redraws the news and hides loading but does not call `stopRefresh`.
            case 0:
                activity.hideLoading();
                activity.newsAdapter.refreshData();
                break;
            case 1:
                // A pull's results are shown once both of its replies (the master's and the news)
                // have arrived: each adds one to pageOffset.
                if (activity.pageOffset == 2) {
                    activity.refreshView.stopRefresh();
                    activity.hideLoading();
                    activity.newsAdapter.refreshData();
                }
                break;
            case 2:
                activity.hideLoading();
                activity.refreshView.stopLoadMore();
                activity.newsAdapter.refreshData();
                break;
            case 3:
                activity.hideLoading();
                activity.refreshView.stopRefresh();
                break;
            // Posted one second after the base-info callback's authentication warning for codes 10
            // to 14.
            case 100:
                activity.hideLoading();
                activity.finish();
                break;
        }
    }
}
