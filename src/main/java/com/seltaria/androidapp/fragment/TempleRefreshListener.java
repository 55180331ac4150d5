/*
 * Handles pull-refresh on TempleFragment. When online, it empties both shared lists, refreshes
 * their adapters and requests both lists again with refresh=true. When offline, it warns and posts
 * message 3 to the handler after 1500 ms.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class TempleRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleFragment fragment;

    TempleRefreshListener(TempleFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.showLoading(fragment.context.getString(R.string.loading_data));
            // Clearing before the requests keeps the new replies from being appended after old
            // items, since the callbacks only add.
            fragment.hotList.clear();
            fragment.nearbyList.clear();
            fragment.hotAdapter.refresh();
            fragment.nearbyAdapter.refresh();

            fragment.requestHot(true);
            fragment.requestNearby(true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network), 1.0);
            fragment.handler.sendEmptyMessageDelayed(3, 1500);
        }
    }
}
