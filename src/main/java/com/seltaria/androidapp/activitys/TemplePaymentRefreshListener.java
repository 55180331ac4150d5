/*
 * Connects XRefreshView gestures to TemplePaymentHistoryActivity.loadRecords; the page type it
 * passes decides how TemplePaymentHistoryCallback merges the result.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 历史订单刷新回调
 */
class TemplePaymentRefreshListener extends XRefreshView.SimpleXRefreshListener{

    /**
     * Used for loadRecords, its context and refreshView.
     */
    final TemplePaymentHistoryActivity activity;
    TemplePaymentRefreshListener(TemplePaymentHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Refresh does not check connectivity, so an offline request is left to the callback's
     * onFailure.
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh uses type 16, which replaces the list.
        activity.loadRecords(16);
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // Load more uses type 5, which appends; when offline it stops the loading footer at
            // once so it does not spin.
            activity.loadRecords(5);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // Both stops are called here, the same pair the callback uses in its own teardown.
            activity.refreshView.stopRefresh();
            activity.refreshView.stopLoadMore();
        }

    }
}
