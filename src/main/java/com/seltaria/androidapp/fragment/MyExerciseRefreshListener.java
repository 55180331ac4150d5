/*
 * Drives paging of MyExerciseFragment's activity list from XRefreshView gestures. Both gestures
 * check connectivity first. When online, they show a loading indicator, set needRefresh and call
 * requestActivities. When offline, they show a one-second warning and end the gesture themselves,
 * since no request is made that could stop it.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyExerciseRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyExerciseFragment fragment;

    MyExerciseRefreshListener(MyExerciseFragment fragment) {
        this.fragment = fragment;
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            // A refresh restarts at page 1 and clears the adapter before requesting, so the first
            // page replaces the old rows rather than being appended to them.
            fragment.page = 1;
            fragment.needRefresh = true;
            fragment.activityAdapter.clearData();
            fragment.requestActivities(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopRefresh();
        }
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            fragment.showLoading(fragment.activity.getString(R.string.loading_data));
            fragment.needRefresh = true;
            // Load-more leaves page unchanged, so the request uses whatever page value the
            // fragment currently holds.
            fragment.requestActivities(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0);
            fragment.refreshView.stopLoadMore();
        }
    }
}
