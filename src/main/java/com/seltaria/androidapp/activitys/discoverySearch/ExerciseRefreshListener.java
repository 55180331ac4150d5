/*
 * Handles the pull gestures of DiscoverySearchMoreExerciseActivity's refresh view, acting through
 * that activity's package-visible fields and its loadData method.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class ExerciseRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreExerciseActivity activity;

    ExerciseRefreshListener(DiscoverySearchMoreExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and clears the adapter before requesting, so the new
        // first page replaces the old list.
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.page = 1;
            activity.adapter.clearData();
            activity.loadData(false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // Load-more keeps the current page; ExerciseSearchCallback advances it after each
            // successful, non-empty page.
            activity.loadData(true);
        } else {
            // Offline, each gesture ends only its own indicator.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopLoadMore();
        }
    }
}
