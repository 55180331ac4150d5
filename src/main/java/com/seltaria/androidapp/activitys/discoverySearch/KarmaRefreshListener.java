/*
 * Handles pull-to-refresh and load-more gestures for DiscoverySearchMoreKarmaActivity by writing
 * straight into its fields. A refresh resets the page counter to 1 and empties the adapter before
 * calling loadData, while load-more calls loadData and leaves both alone. With no network, both
 * gestures show a warning and end their own indicator.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class KarmaRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreKarmaActivity activity;

    KarmaRefreshListener(DiscoverySearchMoreKarmaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // Page and adapter are reset before loadData, so the reload starts from the first page
            // and does not append to old rows.
            this.activity.page = 1;
            this.activity.adapter.clearData();
            this.activity.loadData();
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        // No request is made on this path, so the refresh indicator is stopped here.
        this.activity.refreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.loadData();
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        this.activity.refreshView.stopLoadMore();
    }
}
