/*
 * Handles gestures for DiscoverySearchMoreVolunteerActivity without requesting data directly.
 * Refresh resets page to 1, clears volunteerAdapter and calls setWindowVisible(false), while
 * load-more calls setWindowVisible(true). Offline, each gesture shows a warning and stops only its
 * own indicator.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class VolunteerRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreVolunteerActivity activity;

    VolunteerRefreshListener(DiscoverySearchMoreVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // The reset happens before setWindowVisible, so the activity sees page 1 and an empty
            // adapter when that call runs.
            this.activity.page = 1;
            this.activity.volunteerAdapter.clearData();
            this.activity.setWindowVisible(false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.setWindowVisible(true);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.0d);
        this.activity.refreshView.stopLoadMore();
    }
}
