/*
 * Drives pull-to-refresh and load-more for EventRewardListActivity. Each path first checks the
 * network. Online, it shows a loading message and calls loadDetail with activityType and
 * activityId. Offline, it warns, stops the matching spinner and calls onLoadingTimeout(1.0) to end
 * the loading state.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 活动打赏记录刷新
 */
class EventRewardListRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final EventRewardListActivity activity;
    EventRewardListRefreshListener(EventRewardListActivity activity){
    this.activity=activity;
}
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Refresh resets pageNumber to 1 and clears the adapter, so the first page replaces
            // the existing rows.
            activity.pageNumber = 1;
            activity.adapter.clearData();
            activity.loadDetail(activity.activityType,activity.activityId);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1);
            activity.refreshView.stopRefresh();
            activity.onLoadingTimeout(1.0);
        }
    }

    @Override
    public void onLoadMore(boolean b) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Load-more reuses pageNumber, which the response callback advanced after the last
            // non-empty page.
            activity.loadDetail(activity.activityType,activity.activityId);
        }else{
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1);
            activity.refreshView.stopLoadMore();
            activity.onLoadingTimeout(1.0);
        }
    }
}
