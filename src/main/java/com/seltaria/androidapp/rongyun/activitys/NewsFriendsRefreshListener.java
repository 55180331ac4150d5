/*
 * Connects the pull-to-refresh view to NewsFriendsActivity's paging. A refresh resets page and
 * clears the adapter before requesting. Load-more requests with whatever page NewsFriendsCallback
 * last left in place.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.andview.refreshview.XRefreshView;

/**
 * Pull-to-refresh listener. onRefresh reloads from page 1, and onLoadMore loads the next page.
 */
class NewsFriendsRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final NewsFriendsActivity activity;

    NewsFriendsRefreshListener(NewsFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        activity.page = 1;
        activity.adapter.clearData();
        // 初始化数据
        activity.loadFriendRequests();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        activity.loadFriendRequests();
    }
}
