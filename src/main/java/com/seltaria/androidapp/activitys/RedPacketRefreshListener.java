/*
 * Drives paging of the red-packet list. Refresh restarts at page 1 and also reloads the temple
 * info; load-more advances the page counter that GroupRedPacketCallback rolls back when a page
 * comes back empty.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

class RedPacketRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MonkRedPacketActivity activity;
    RedPacketRefreshListener(MonkRedPacketActivity monkRedPacketActivity) {
        this.activity = monkRedPacketActivity;
    }

    @Override
    public void onRefresh() {
        // The page is reset and the adapter cleared before loading, so page 1's reply lands on an
        // empty list.
        activity.page = 1;
        activity.redPacketAdapter.clearData();
        activity.loadTempleInfo();
        activity.loadRedPacketList();
    }

    @Override
    public void onLoadMore(boolean enable) {
        activity.page++;
        activity.loadRedPacketList();
    }
}
