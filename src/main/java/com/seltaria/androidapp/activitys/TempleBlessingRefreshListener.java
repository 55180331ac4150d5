/*
 * Drives pull-to-refresh and load-more on the blessing screen. With a network, each gesture calls
 * `loadBlessings`. Without one, it shows a warning and posts a handler message after 1.5 s that
 * stops the matching indicator.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class TempleBlessingRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleBlessingActivity activity;

    TempleBlessingRefreshListener(TempleBlessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // Refresh resets to page 1 and clears the adapter before loading, so the reply's items
            // replace the old ones instead of being appended. Load more keeps `pageIndex`, which
            // the list callback advances.
            activity.pageIndex = 1;
            activity.adapter.clearData();
            activity.loadBlessings(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.handler.sendEmptyMessageDelayed(-1, 1500);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.loadBlessings(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // -2 stops only the load-more indicator; refresh uses -1 for the pull indicator.
            activity.handler.sendEmptyMessageDelayed(-2, 1500);
        }
    }
}
