/*
 * Drives pull-to-refresh and load-more for MyExerciseOrVolunteerActivity. Online, both show a
 * loading message and call loadList with the activity's type. Offline, they warn, stop their own
 * spinner and call onLoadingTimeout(1.0).
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 我的活动或义工
 */
class MyExerciseRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyExerciseOrVolunteerActivity activity;
    MyExerciseRefreshListener(MyExerciseOrVolunteerActivity activity){
    this.activity=activity;
}
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Refresh returns to page 1 and clears the adapter, so the first page replaces the
            // rows already shown rather than following them.
            activity.page = 1;
            activity.adapter.clearData();
            activity.loadList(activity.type);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopRefresh();
            activity.onLoadingTimeout(1.0);
        }
    }

    @Override
    public void onLoadMore(boolean b) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Load-more sends the current page, which MyExerciseResponseCallback moved on after
            // the last non-empty reply.
            activity.loadList(activity.type);
        }else{
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
            activity.onLoadingTimeout(1.0);
        }
    }
}
