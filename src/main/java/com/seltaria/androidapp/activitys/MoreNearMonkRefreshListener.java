/*
 * Links XRefreshView's pull gestures to MoreNearMonkActivity after a connectivity check. A
 * pull-down resets paging, clears the list and requests monks; a pull-up requests with the current
 * page value. When offline, it warns the user and stops only the animation that was started, so
 * the view does not stay spinning.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MoreNearMonkRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MoreNearMonkActivity activity;

    MoreNearMonkRefreshListener(MoreNearMonkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // Page is set back to 1 and the adapter is emptied before the request, so the appended
            // reply becomes the whole list.
            activity.page = 1;
            activity.adapter.clearData();
            activity.requestNearbyMonks();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopRefresh();
        }

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.requestNearbyMonks();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
        }
    }
}
