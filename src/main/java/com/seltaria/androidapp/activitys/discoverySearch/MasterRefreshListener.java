/*
 * Drives refresh and load-more for DiscoverySearchMoreMasterActivity and calls loadData only when
 * the activity's keyword is non-empty. Refresh resets page to 1 and clears the adapter before
 * checking the keyword, so with no keyword the list empties and no request follows. Offline, both
 * gestures show a warning and stop their indicator. Refresh also calls sendDelayedDismiss with the
 * same 1.0 value that it passes to the warning.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.text.TextUtils;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class MasterRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreMasterActivity activity;

    MasterRefreshListener(DiscoverySearchMoreMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.page = 1;
            this.activity.adapter.clearData();
            // A null or empty keyword returns here after clearing, with no loadData call.
            if (!TextUtils.isEmpty(this.activity.keyword)) {
                this.activity.loadData();
                return;
            }
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopRefresh();
        AppUtils.sendDelayedDismiss(this.activity.context, 1.0d);
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // Load-more also needs a keyword, and it keeps the page that MasterSearchCallback last
            // advanced.
            if (!TextUtils.isEmpty(this.activity.keyword)) {
                this.activity.loadData();
                return;
            }
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopLoadMore();
    }
}
