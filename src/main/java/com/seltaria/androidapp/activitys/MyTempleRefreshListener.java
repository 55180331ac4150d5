/*
 * Turns MyTempleActivity's pull gestures into followed-temple requests. A pull-down shows the
 * loading message, resets page to 1, clears the adapter and calls requestTemples with false and
 * true. A pull-up calls requestTemples with false and false. When offline, it warns the user and
 * stops only the animation that was started.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyTempleRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MyTempleActivity activity;

    MyTempleRefreshListener(MyTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The request goes ahead if either check reports a connection, so a Wi-Fi result alone is
        // enough even when the general availability check says no.
        if (NetworkUtils.isNetworkAvailable(activity.context) || NetworkUtils.isWifiConnected(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.page = 1;
            // The adapter is cleared before the request because the reply's items are appended
            // with addItems.
            activity.adapter.clearData();
            activity.requestTemples(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context) || NetworkUtils.isWifiConnected(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.requestTemples(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
        }
    }
}
