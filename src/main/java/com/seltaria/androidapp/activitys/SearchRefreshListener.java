/*
 * Drives pull-to-refresh and load-more for the question search list. With network, a refresh
 * resets page to 1 and reloads with the refresh flag set. Without network it warns and stops the
 * refresh indicator. Load-more calls loadResults with the flag off, leaving page unchanged and
 * skipping the network check.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class SearchRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DadeshuoAskSearchResultActivity activity;

    SearchRefreshListener(DadeshuoAskSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.page = 1;
            DadeshuoAskSearchResultActivity.loadResults(activity, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        DadeshuoAskSearchResultActivity.loadResults(activity, false);
    }
}
