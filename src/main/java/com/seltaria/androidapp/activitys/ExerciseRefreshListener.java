/*
 * Drives pull-to-refresh and load-more for the exercise comments. With network, a refresh resets
 * commentPage to 1, clears the adapter and reloads. Without network it warns and stops the refresh
 * indicator. Load-more calls loadComments directly, with no reset and no network check.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class ExerciseRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverExerciseActivity activity;

    ExerciseRefreshListener(DiscoverExerciseActivity activity) {
        this.activity = activity;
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
