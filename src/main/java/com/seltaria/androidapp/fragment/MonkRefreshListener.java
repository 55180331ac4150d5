/*
 * Handles the pull-to-refresh and load-more gestures of MyMonkFragment's XRefreshView by reading
 * and writing that fragment's package-visible fields directly. When the network is up, both paths
 * show the loading indicator and call requestData, and MonkRequestCallback later ends the refresh
 * state. When it is down, they warn and end the gesture here, because no callback will run.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MonkRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyMonkFragment fragment;

    MonkRefreshListener(MyMonkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.showLoading(fragment.context.getString(R.string.loading_data));
            // A refresh starts over: page returns to 1 and the adapter is emptied before the
            // request, so the reply replaces the list rather than appending to it.
            fragment.page = 1;
            fragment.adapter.clearData();
            fragment.requestData(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopRefresh(); //结束刷新状态
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.showLoading(fragment.context.getString(R.string.loading_data));
            // Load more keeps the current page, which the callback advanced after the last
            // non-empty reply.
            fragment.requestData(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopLoadMore(); //结束刷新状态

        }

    }
}
