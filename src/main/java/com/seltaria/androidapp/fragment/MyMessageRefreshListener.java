/*
 * Turns MyMessageFragment's pull-to-refresh and load-more gestures into requestData calls when the
 * network is up, showing the loading indicator first. When offline, it only warns and ends the
 * gesture, because no callback will run to end it.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyMessageRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyMessageFragment fragment;

    MyMessageRefreshListener(MyMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            // Refresh starts over from page 1 with an empty adapter; the (false, true) call still
            // has its reply cached.
            fragment.page = 1;
            fragment.adapter.clearData();
            fragment.requestData(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopRefresh(); //结束刷新状态

        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            // Load more asks for the current page, which the callback advanced after the last
            // non-empty reply; this reply is not cached.
            fragment.requestData(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopLoadMore(); //结束刷新状态

        }
    }
}
