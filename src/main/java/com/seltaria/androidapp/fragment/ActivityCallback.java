/*
 * Handles the reply to MyExerciseFragment's activity-list request. It parses the JSON into
 * ActivityInfo and may keep the raw reply in shared preferences, which the fragment reads back
 * when it is offline. It then appends any rows to the fragment's adapter, advances the fragment's
 * page, and switches between the list and the empty view. It always ends the refresh view's pull
 * and load-more states, including on failure.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.ActivityInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ActivityCallback extends ResponseCallback2 {
    final MyExerciseFragment fragment;
    /**
     * These hold requestActivities' showLoading and refresh arguments, in that order. Either one
     * being true lets a successful reply overwrite the offline cache.
     */
    final boolean refresh;
    final boolean loadMore;

    ActivityCallback(MyExerciseFragment fragment, boolean refresh, boolean loadMore) {
        this.fragment = fragment;

        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        ActivityInfo activityInfo = gson.fromJson(response, ActivityInfo.class);
        // Each qualifying reply replaces the one cached entry, so the cache holds only the latest
        // page that arrived.
        if ((refresh || loadMore) && activityInfo != null && activityInfo.getCode() == 1) {
            fragment.activity.getSharedPreferences("down_load_my_exercise_data_info_ac", Context.MODE_PRIVATE).edit()
                    .putString("down_load_my_exercise_data", response)
                    .commit();
        }
        if (activityInfo != null && activityInfo.getCode() == 1) {
            if (activityInfo.getUser_list() != null && activityInfo.getUser_list().size() > 0) {
                fragment.activityAdapter.addItems(activityInfo.getUser_list());
                if (fragment.emptyView.getVisibility() == View.VISIBLE) {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.refreshView.setVisibility(View.VISIBLE);
                }
                // page advances only when rows arrived. After an empty last page, the next request
                // asks for the same page again.
                fragment.page++;
            }
        }
        // This runs after the append, so the empty view appears whenever the adapter holds no
        // rows. That covers a reply with code other than 1 and an empty first page.
        if (fragment.activityAdapter.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);

    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);

    }

}
