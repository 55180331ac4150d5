package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * Refresh listener for the master list; the reload goes through loadMasterList.
 */
class TempleMasterRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleMasterListActivity activity;


    TempleMasterRefreshListener(TempleMasterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // The page is reset and the adapter cleared only when online; offline, only the
            // indicator is stopped.
            activity.page = 1;
            activity.userAdapter.clearData();
            activity.loadMasterList();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // The pull indicator is stopped at once, with no delayed message as on the other
            // screens.
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.loadMasterList();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
        }
    }
}
