/*
 * Declares one callback that reports the end of a single page load of a paged list.
 */
package com.seltaria.androidapp.listener;

/**
 * 分页列表的一页加载结束时回调：是否下拉刷新、是否加载更多、是否成功、本页条数
 */
public interface PageLoadListener {
    void onPageLoaded(boolean refresh, boolean loadMore, boolean success, int count);
}
