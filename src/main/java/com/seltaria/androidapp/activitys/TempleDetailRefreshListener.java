/*
 * Starts reloads for the temple detail screen. A pull refresh resets `newsPage` to 1 and
 * `pageOffset` to 0, clears `newsList` and fires two requests, temple info and news.
 * `MonkDetailCallback` and `TempleNewsListCallback` raise `pageOffset` when their `loadMore` flag
 * is set, and `TempleDetailHandler` compares it against 2.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class TempleDetailRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleDetailInfoActivity activity;

    TempleDetailRefreshListener(TempleDetailInfoActivity templeDetailInfoActivity) {
        this.activity = templeDetailInfoActivity;
    }

    @Override
    public void onRefresh() {
        // Both counters are reset before the network check, so even a refresh without a network
        // starts the next attempt from page 1 with `pageOffset` 0.
        activity.newsPage = 1;
        activity.pageOffset = 0;
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.newsList.clear();
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.loadTempleInfo(true);
            activity.loadNews(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1.0);
            // One second later, code -1 hides loading and stops the pull indicator.
            activity.detailHandler.sendEmptyMessageDelayed(-1, 1000);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.activity) || NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Load more keeps `newsList` and `newsPage` as they are. The news callback lowers
            // `newsPage` by one when a page is empty or fails.
            activity.loadNews(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1.0);
            activity.detailHandler.sendEmptyMessageDelayed(-2, 1000);
        }
    }
}
