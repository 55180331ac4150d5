/*
 * Reloads comments on the news detail screen. A pull refresh with a network resets `commentPage`
 * to 1, clears the adapter and calls `loadComments`. Without a network, it warns for 1.5 and stops
 * the indicator at once. Load more calls `loadComments` with no network check.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class TempleNewsDetailRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleNewsDetailActivity activity;

    TempleNewsDetailRefreshListener(TempleNewsDetailActivity templeNewsDetailActivity) {
        this.activity = templeNewsDetailActivity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.commentPage = 1;
            activity.commentAdapter.clearData();
            activity.loadComments();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        activity.loadComments();
    }
}
