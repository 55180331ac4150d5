/*
 * Handles gestures for DiscoverySearchMoreNewsActivity without requesting data itself. Refresh
 * refreshes the banner pager when one is present, resets page to 1, clears the news adapter and
 * calls setWindowVisible(false). Load-more calls setWindowVisible(true). Offline, each gesture
 * shows a warning and stops only its own indicator.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class NewsRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreNewsActivity activity;

    NewsRefreshListener(DiscoverySearchMoreNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // bannerPager can be null, so it is refreshed only when set.
            if (this.activity.bannerPager != null) {
                this.activity.bannerPager.refresh();
            }
            this.activity.page = 1;
            // Page and adapter are reset before setWindowVisible runs, so the activity sees page 1
            // and an empty list by then.
            this.activity.newsAdapter.clearData();
            this.activity.setWindowVisible(false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        this.activity.refreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.setWindowVisible(true);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        this.activity.refreshView.stopLoadMore();
    }
}
