/*
 * Handles the hot-temple reply for MoreTempleActivity. The parsed object is kept in
 * activity.hotInfo; on code 1 with items, they are added to activity.hotList, hotAdapter is
 * refreshed and page advances. Every outcome then picks the empty layout or the list by what
 * hotList holds, stops both animations and hides loading.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MoreTempleHotResponseCallback extends ResponseCallback2 {
    final MoreTempleActivity activity;

    MoreTempleHotResponseCallback(MoreTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        activity.hotInfo = gson.fromJson(responseString, TempleHotInfo.class);
        // A code other than 1 shows no warning on this path, unlike the nearby callback; only the
        // empty-state toggle below reacts to it.
        if (null != activity.hotInfo && 1 == activity.hotInfo.getCode()) {
            if (activity.hotInfo.getTemple_list() != null && activity.hotInfo.getTemple_list().size() > 0) {
                activity.hotList.addAll(activity.hotInfo.getTemple_list());
                activity.hotAdapter.refreshData();
                activity.page++;
            }
        }

        // Visibility follows the accumulated list, not this reply. A failed or empty third page
        // after two good pages still shows the list.
        if (activity.hotList.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
        }

        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();


    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        // Failure leaves hotList untouched, so earlier pages stay visible; only a list that was
        // never filled switches to the empty layout.
        if (activity.hotList.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }
}
