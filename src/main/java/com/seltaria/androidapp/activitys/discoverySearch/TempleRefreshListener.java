/*
 * Drives refresh and load-more for DiscoverySearchMoreTempleActivity and calls loadTemples only
 * when the keyword is non-empty. Refresh resets page to 1 and empties templeAdapter first, so with
 * no keyword the list is cleared and no request follows. Offline, both gestures show a warning,
 * stop their own indicator and call onLoadingTimeout with 1.0, the same value given to the
 * warning.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.text.TextUtils;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class TempleRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreTempleActivity activity;

    TempleRefreshListener(DiscoverySearchMoreTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.page = 1;
            this.activity.templeAdapter.clearData();
            // Without a keyword, the refresh returns here after clearing.
            if (!TextUtils.isEmpty(this.activity.keyword)) {
                this.activity.loadTemples();
                return;
            }
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopRefresh();
        this.activity.onLoadingTimeout(1.0d);
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // Load-more keeps the page counter that TempleSearchCallback advanced after the last
            // non-empty result.
            if (!TextUtils.isEmpty(this.activity.keyword)) {
                this.activity.loadTemples();
                return;
            }
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopLoadMore();
        this.activity.onLoadingTimeout(1.0d);
    }
}
