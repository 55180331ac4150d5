/*
 * Requests the next page of in-conversation search results once the list has been scrolled so its
 * last item is visible.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.widget.AbsListView;

/**
 * 滑到列表底部时加载下一页匹配的消息
 */
class SearchScrollListener implements AbsListView.OnScrollListener {
    final HistoryMessageActivity activity;

    SearchScrollListener(HistoryMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Every condition must hold: no page is already loading, the list is not empty, its last row
     * is visible, there is a lastMessage to page from, and historyCount is below historyOffset.
     * For example, 10 rows visible from index 40 of 50 meets the position test.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstLoad is set again when a page arrives, so one page is requested at a time
        if (activity.firstLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.lastMessage != null && activity.historyCount < activity.historyOffset) {
            activity.firstLoad = false;
            activity.searchMessages();
        }
    }
}
