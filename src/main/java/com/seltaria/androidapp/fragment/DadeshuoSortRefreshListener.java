/*
 * Connects pull gestures on the ranking list to DadeshuoSortFragment. A pull-down restarts paging
 * and rank numbering at 1, clears the adapter and reloads, while load-more requests the current
 * mPage.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class DadeshuoSortRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DadeshuoSortFragment fragment;

    DadeshuoSortRefreshListener(DadeshuoSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.mPage = 1;
            fragment.mRankPosition = 1;
            fragment.mAdapter.clearData();
            fragment.loadData();
        } else {
            // When offline, only the refresh animation is stopped; loadData is never reached, so
            // nothing is cleared.
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.5);
            fragment.mRefreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilent) {
        // No network check is made here, because loadData handles the offline case by sending
        // message 1.
        fragment.loadData();
    }
}
