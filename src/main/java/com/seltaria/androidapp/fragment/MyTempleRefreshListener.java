/*
 * Turns MyTempleFragment's pull-to-refresh gestures into paged requests. A refresh resets page to
 * 1, clears the adapter and requests with caching enabled. A load-more requests the current page
 * without caching. When offline, each gesture shows a warning and stops its own indicator.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

 class MyTempleRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyTempleFragment templeFragment;

    MyTempleRefreshListener(MyTempleFragment fragment) {
        this.templeFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(templeFragment.context) || NetworkUtils.isNetworkAvailable(templeFragment.context)) {
             templeFragment.showLoading(templeFragment.context.getString(R.string.loading_data));
            // Resetting page and clearing the adapter before the request means the page 1 reply
            // replaces the list rather than extending it.
            templeFragment.page = 1;
            templeFragment.templeAdapter.clearData();
             // Passing true as the second argument makes the callback cache the reply, so the
             // stored copy is always a first-page reply.
             templeFragment.requestTemples(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed( templeFragment.context,  templeFragment.context.getString(R.string.connect_network), 1.0);
             // Stopping the refresh here keeps the indicator from spinning forever, since no
             // callback will arrive.
             templeFragment.refreshView.stopRefresh();
        }
    }

    // Load more: request the next page
    @Override
    public void onLoadMore(boolean isSilence) {
        if (!NetworkUtils.isNetworkAvailable(templeFragment.context) && !NetworkUtils.isNetworkAvailable(templeFragment.context)) {
            AppUtils.showWarningSnackbarTimed( templeFragment.context,  templeFragment.context.getString(R.string.connect_network), 1.0);
             templeFragment.refreshView.stopLoadMore();
        } else {
             templeFragment.showLoading( templeFragment.context.getString(R.string.loading_data));
             // Both flags are false, so later pages are never cached and cannot replace the stored
             // first page.
             templeFragment.requestTemples(false, false);
        }
    }
}
