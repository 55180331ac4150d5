/*
 * Drives pull-to-refresh and load-more on the search results. Both check connectivity, then rerun
 * the active search mode: keyword from the search box, or region from currentProvince and
 * currentCity. Refresh clears the results and rewinds that mode's page counter to 1. Load-more
 * keeps both, so the next page is fetched. With no active mode or no network, a -1 or -2 message
 * to MonkSearchHandler ends the gesture.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MonkSearchRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MonkSearchActivity activity;

    MonkSearchRefreshListener(MonkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Both the shared list and the adapter's own items are cleared, so old results cannot
            // reappear alongside the first page.
            activity.mlist.clear();
            activity.masterAdapter.clearItems();
            // Keyword mode is checked before region mode, so it takes precedence if both flags are
            // set.
            if (activity.isKeywordSearch) {
                activity.page = 1;
                String keyword = activity.et_search_content.getText().toString().trim();
                activity.searchMasters(keyword, false, true);
            } else if (activity.isRegionSearch) {
                activity.pageOfProvince = 1;
                activity.searchMastersByRegion(activity.currentProvince, activity.currentCity, false, true);
            } else {
                // There is nothing to reload, so the spinner just shown is dismissed and the
                // refresh header is closed at once.
                activity.hideLoading();
                activity.handler.sendEmptyMessage(-1);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // Without a network, the header stays open for 1500 ms until the -1 message closes it.
            activity.handler.sendEmptyMessageDelayed(-1, 1500);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            if (activity.isKeywordSearch) {
                String keyword = activity.et_search_content.getText().toString().trim();
                activity.searchMasters(keyword, false, true);
            } else if (activity.isRegionSearch) {
                activity.searchMastersByRegion(activity.currentProvince, activity.currentCity, false, true);
            } else {
                // No search mode is active, so the footer is closed without a request. The loading
                // indicator shown above is left to MonkSearchHandler, which hides it on every
                // message.
                activity.handler.sendEmptyMessage(-2);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.handler.sendEmptyMessageDelayed(-2, 1500);
        }
    }
}
