/*
 * Links the pull-to-refresh view to MyNewsActivity. Pull-down restarts the list at page 1 with
 * requestNewsList(false), and load-more calls requestNewsList(true); MyNewsLoadCallback caches a
 * reply only when that argument is false.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyNewsRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyNewsActivity activity;

    MyNewsRefreshListener(MyNewsActivity myNewsActivity) {
        this.activity = myNewsActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onRefresh() {
        // Offline, the adapter keeps its items and the spinner is stopped here, because no request
        // and so no callback follows.
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.pageIndex = 1;
            this.activity.newsAdapter.clearData();
            this.activity.requestNewsList(false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
        this.activity.refreshView.stopRefresh();
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onLoadMore(boolean isSilence) {
        this.activity.requestNewsList(true);
    }
}
