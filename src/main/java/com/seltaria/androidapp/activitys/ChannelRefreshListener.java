/*
 * Connects the channel's pull-to-refresh view to ChannelActivity. A pull-down resets paging and
 * reloads both the temple info and the news, and a pull-up requests the next news page. With no
 * network it shows a warning and, after 1500 ms, posts -1 or -2 to the activity's handler.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class ChannelRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final ChannelActivity activity;

    ChannelRefreshListener(ChannelActivity channelActivity) {
        this.activity = channelActivity;
    }

    // pull-down refresh: reload from the first page
    @Override
    public void onRefresh() {
        // Paging is reset before the network check, so even an offline pull-down leaves nextPage
        // at 1 and pageOffset at 0.
        this.activity.nextPage = 1;
        this.activity.pageOffset = 0;
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // The list is cleared only when a request will really be sent, because
            // ChannelNewsCallback appends to it.
            this.activity.newsList.clear();
            this.activity.showLoadingMessage(this.activity.getString(R.string.loading_data));
            this.activity.loadTempleInfo();
            this.activity.loadNews(false, true);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.handler.sendEmptyMessageDelayed(-1, 1500);
    }

    // pull-up: load the next page
    @Override
    public void onLoadMore(boolean silent) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context) || NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.showLoadingMessage(this.activity.getString(R.string.loading_data));
            // Passing false, false makes the callback post code 2 when it finishes.
            this.activity.loadNews(false, false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.handler.sendEmptyMessageDelayed(-2, 1500);
    }
}
