/*
 * Connects KarmaFragment's pull-to-refresh and pull-up gestures to its loadData. A refresh starts
 * again from page 1 with an emptied adapter. A load-more keeps the current page, which the
 * response callback has already advanced. Both check the network first and stop their own
 * animation when it is down.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class KarmaRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final KarmaFragment fragment;

    KarmaRefreshListener(KarmaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.page = 1;
            fragment.karmaAdapter.clearData();
            // loadPending must be set, or loadData returns without sending anything. loadData also
            // requires the fragment to be visible.
            fragment.loadPending = true;
            fragment.loadData();
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network),
                    1.5);
            fragment.refreshView.stopRefresh();
        }

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadPending = true;
            fragment.loadData();
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network),
                    1.5);
            fragment.refreshView.stopLoadMore();
        }
    }
}
