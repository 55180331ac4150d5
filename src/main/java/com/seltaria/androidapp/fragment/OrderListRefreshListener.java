/*
 * Maps the refresh view's gestures onto OrderListFragment. A refresh restarts at page 1 and asks
 * for replacement; load-more keeps the page and appends. Both re-arm needLoad first, without which
 * requestOrders sends nothing.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class OrderListRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final OrderListFragment fragment;

    OrderListRefreshListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        super.onRefresh(isPullDown);
        fragment.page = 1;
        fragment.needLoad = true;
        fragment.requestOrders(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        fragment.needLoad = true;
        fragment.requestOrders(false);
    }
}
