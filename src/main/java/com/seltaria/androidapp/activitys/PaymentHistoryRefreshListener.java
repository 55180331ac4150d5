/*
 * Feeds the payment history list's pull gestures into GroupPaymentHistoryActivity.requestRecords,
 * passing the screen's current time range and selected date. A pull-to-refresh always requests; a
 * load-more requests only when the network is available. Otherwise it shows a warning and ends the
 * load-more itself.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class PaymentHistoryRefreshListener extends XRefreshView.SimpleXRefreshListener { //刷新和加载数据的监听

    final GroupPaymentHistoryActivity owner;

    PaymentHistoryRefreshListener(GroupPaymentHistoryActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.requestRecords(16, owner.timeRange, owner.selectedDate);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(owner.context)) { // 只有网络正常的情况下，才执行下拉操作，否则直接停止刷新
            owner.requestRecords(5, owner.timeRange, owner.selectedDate);
        } else {
            AppUtils.showWarningSnackbarTimed(owner.context, owner.getString(R.string.connect_network), 1.0D);
            // Without this stop, the load-more state would never end, because no request was made.
            owner.refreshView.stopLoadMore();
        }
    }
}
