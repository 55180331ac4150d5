/*
 * Handles the pull-down and pull-up gestures of the activity's XRefreshView by driving the
 * activity's paging state and load calls. Both paths check connectivity first. When offline they
 * show a one-second warning and post a delayed message to the activity's handler instead of
 * loading.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 下拉刷新接口回调
 */
class BlessingRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final BlessingListActivity activity;

    BlessingRefreshListener(BlessingListActivity blessingListActivity) {
        this.activity = blessingListActivity;
    }

    @Override
    public void onRefresh() {
        // 当页面下拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // A refresh starts again from page 1 and empties both the list and the adapter, so no
            // earlier items remain when loadBlessings fills them again.
            activity.page = 1;
            activity.blessingList.clear();
            activity.adapter.refresh();
            activity.loadBlessings(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // Message -1 marks the refresh path and -2 the load-more path. Both arrive 1500 ms
            // later.
            activity.handler.sendEmptyMessageDelayed(-1, 1500L);
        }
    }

    @Override
    public void onLoadMore(boolean isTop) {
        // 当页面上拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.loadBlessings(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.handler.sendEmptyMessageDelayed(-2, 1500L);
        }
    }
}
