/*
 * Connects the pull-to-refresh view's gestures to MyBlessFragment's paging state. A refresh resets
 * page to 1, sets canLoad, empties the adapter and asks the fragment for data again. A load-more
 * keeps the current page, which BlessResponseCallback advances after each non-empty reply. When
 * offline, both gestures only show a warning and end themselves.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class BlessRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyBlessFragment blessFragment;

    BlessRefreshListener(MyBlessFragment fragment) {
        this.blessFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(blessFragment.activity)) {
            blessFragment.showLoading(blessFragment.activity.getString(R.string.loading_data));
            blessFragment.page = 1;
            blessFragment.canLoad = true;
            // The adapter is cleared before the request so the page 1 rows replace the old list
            // instead of being appended to it.
            blessFragment.adapter.clearData();
            blessFragment.requestData(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed(blessFragment.activity, blessFragment.activity.getString(R.string.connect_network), 1.0);
            // The refresh indicator has to be stopped here, because no response callback will run
            // to stop it.
            blessFragment.refreshView.stopRefresh();
        }
    }

    // Load more: request the next page
    @Override
    public void onLoadMore(boolean isSilence) {
        if (!NetworkUtils.isNetworkAvailable(blessFragment.activity)) {
            AppUtils.showWarningSnackbarTimed(blessFragment.activity, blessFragment.activity.getString(R.string.connect_network), 1.0);
            blessFragment.refreshView.stopLoadMore();
        } else  {
             blessFragment.showLoading(blessFragment.activity.getString(R.string.loading_data));
            blessFragment.canLoad = true;
            // page is not touched here, so the request asks for whatever page the last successful
            // reply advanced it to.
            blessFragment.requestData(false, false);
        }
    }
}
