/*
 * Routes MoreTempleActivity's pull gestures to the active tab: activity.nearby selects the nearby
 * list and request, otherwise the hot list is used. A pull-down resets page to 1, clears the
 * chosen list and refreshes its adapter before requesting; a pull-up requests with the current
 * page. Both tabs read and reset the same page field.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MoreTempleRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MoreTempleActivity activity;

    MoreTempleRefreshListener(MoreTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.page = 1;
            // The list is cleared and its adapter refreshed before the request, so the reply's
            // addAll starts from empty.
            if (!activity.nearby) {
                activity.hotList.clear();
                activity.hotAdapter.refreshData();
                activity.requestHotTemples();
            } else {
                activity.nearList.clear();
                activity.nearAdapter.refreshData();
                activity.requestNearbyTemples();
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            if (!activity.nearby) {
                activity.requestHotTemples();
            } else {
                activity.requestNearbyTemples();
            }
        } else {
            // When offline, load-more stops both the refresh and the load-more animation, and
            // shows the connection-failed string rather than the plain connect message used by the
            // other listeners.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
            activity.refreshView.stopRefresh();
            activity.refreshView.stopLoadMore();
        }
    }
}
