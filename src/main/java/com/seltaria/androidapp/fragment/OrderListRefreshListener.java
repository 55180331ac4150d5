package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;

class OrderListRefreshListener extends XRefreshView.a_2 {
    final OrderListFragment fragment;

    OrderListRefreshListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(boolean isPullDown) {
        super.a(isPullDown);
        fragment.page = 1;
        fragment.needLoad = true;
        fragment.requestOrders(true);
    }

    @Override
    public void b(boolean isSilence) {
        super.b(isSilence);
        fragment.needLoad = true;
        fragment.requestOrders(false);
    }
}
