/*
 * Handles the pull-to-refresh and load-more gestures. Each checks connectivity and then calls
 * fragment.loadDadeshuoData. Without a network it shows a warning and stops the refresh indicator.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;

class DadeshuoRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DadeshuoFragment fragment;

    DadeshuoRefreshListener(DadeshuoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            // A refresh restarts at page 1 and sets currentTime to the current time as a string
            // before the load is issued.
            fragment.page = 1;
            fragment.currentTime = TimeUtils.now() + "";
            fragment.loadDadeshuoData(false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.5D);
            fragment.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Load-more leaves page as it is, so the next page number comes from the last successful
        // load.
        if (NetworkUtils.isNetworkAvailable(fragment.activity))
            fragment.loadDadeshuoData(true);
        else
        {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.5D);
            fragment.refreshView.stopRefresh();
        }
    }
}
