/*
 * Connects the refresh view's gestures to VoiceOpenFragment. Each gesture checks the network
 * first, and without one it shows a warning and stops its own indicator.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class VoiceOpenRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final VoiceOpenFragment fragment;

    VoiceOpenRefreshListener(VoiceOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // Refresh restarts at page 1 and empties the adapter before loading, so the callback's
            // append rebuilds the list.
            fragment.page = 1;
            fragment.adapter.clearData();
            fragment.loadData();
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network), 1.5D);
            fragment.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // Load-more keeps page, which the callback advanced after the last non-empty page.
            fragment.loadData();
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network), 1.5D);
            fragment.refreshView.stopLoadMore();
        }
    }
}
