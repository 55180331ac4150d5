/*
 * Reacts to pull-refresh and load-more gestures on MyVolunteerFragment's list by re-arming
 * needLoad and calling requestVolunteers. Without a network, it warns and stops the matching
 * indicator.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyVolunteerRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyVolunteerFragment fragment;

    MyVolunteerRefreshListener(MyVolunteerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            // A refresh restarts at page 1 and clears the adapter so the new page replaces the old
            // items; the flags (false, true) still make VolunteerCallback cache the reply.
            fragment.page = 1;
            fragment.needLoad = true;
            fragment.adapter.clearData();
            fragment.requestVolunteers(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            // Load-more keeps the current page, which VolunteerCallback advanced after the last
            // non-empty page, and passes (false, false) so the reply is not cached.
            fragment.needLoad = true;
            fragment.requestVolunteers(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopLoadMore();
        }
    }
}
