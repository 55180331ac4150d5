/*
 * Drives paging for UserListActivity's refresh view. A pull-down refresh resets page to 1 and
 * clears the adapter before calling loadUsers, so the list is rebuilt from scratch. Pulling up
 * calls loadUsers with the current page, and its results are appended. Without a network either
 * gesture shows a warning and stops its own animation instead of loading.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 刷新和加载更多事件监听器
 *
 */
class UserListRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final UserListActivity activity;

    UserListRefreshListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {// 下拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.page = 1;
            activity.adapter.clearData();
            activity.loadUsers();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1d);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {// 上拉加载更多
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.loadUsers();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1d);
            activity.refreshView.stopLoadMore();
        }
    }
}
