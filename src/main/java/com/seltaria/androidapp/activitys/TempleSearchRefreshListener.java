/*
 * Drives pull-to-refresh and load-more for temple search results by re-issuing the last search
 * through TempleSearchActivity. Keyword mode reads the search box text again, and region mode
 * reuses lastKeyword and lastLocation; the page counters decide which page comes back. When no
 * mode is active or the network is down, it sends searchHandler message -1 for refresh or -2 for
 * load more, so the handler ends that gesture.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 搜索刷新监听器
 */
class TempleSearchRefreshListener extends XRefreshView.SimpleXRefreshListener {

    /**
     * Holds the mode flags, page counters, result list and searchHandler that both gestures read
     * and change.
     */
    final TempleSearchActivity activity;
    /**
     * Chooses the request from isKeywordSearch and isRegionSearch: keyword mode, region mode, or
     * neither.
     */
    TempleSearchRefreshListener(TempleSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // The list and adapter are cleared before reloading from the first page.
            activity.templeList.clear();
            activity.resultAdapter.refresh();
            if (activity.isKeywordSearch) {
                // Only the counter for the active mode goes back to 1; the other counter is left
                // as it is.
                activity.searchPage = 1;
                // The text is read from the box again, so edits made since the last search change
                // what gets reloaded.
                String searchText = activity.searchEditText
                        .getText().toString().trim();
                activity.searchTemples(searchText, false, true);
            } else if (activity.isRegionSearch) {
                activity.provincePage = 1;
                // lastKeyword and lastLocation hold the previous region request and are passed
                // unchanged.
                activity.searchTemplesByRegion(activity.lastKeyword,
                        activity.lastLocation, false, true);
            } else {
                // With no active search mode there is nothing to reload; message -1 just stops the
                // refresh animation.
                activity.searchHandler
                        .sendEmptyMessage(-1);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.connect_network), 1.0);
            // When offline, the stop is delayed 1500 ms so the warning can be seen first.
            activity.searchHandler.sendEmptyMessageDelayed(
                    -1, 1500);
        }
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        // Load more proceeds if either network check passes. Pages are not reset here, so the next
        // page is requested.
        if (NetworkUtils.isNetworkAvailable(activity.context)
                || NetworkUtils.isNetworkAvailable(activity.context)) {
            // Uses the same mode choice as refresh, but templeList is not cleared here.
            if (activity.isKeywordSearch) {
                String searchText = activity.searchEditText
                        .getText().toString().trim();
                // If the box was edited after the search, the next page is requested for the new
                // text.
                activity.searchTemples(searchText, false, true);
            } else if (activity.isRegionSearch) {
                activity.searchTemplesByRegion(activity.lastKeyword,
                        activity.lastLocation, false, true);
            } else {
                // Message -2 stops the footer when there is no mode to page.
                activity.searchHandler
                        .sendEmptyMessage(-2);
            }

        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.connect_network), 1.0);
            // Delayed 1500 ms, the same as the offline path in refresh.
            activity.searchHandler.sendEmptyMessageDelayed(
                    -2, 1500);
        }
    }
}
