/*
 * Handles the nearby-temple reply for MoreTempleActivity's nearby tab. The parsed object is kept
 * in activity.nearInfo; on code 1 with items, they are added to activity.nearList, nearAdapter is
 * refreshed and page advances, while any other code shows that code's message. Every outcome then
 * picks the empty layout or the list by what nearList holds, stops both animations and hides
 * loading.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MoreTempleNearResponseCallback extends ResponseCallback2 {
    final MoreTempleActivity activity;

    MoreTempleNearResponseCallback(MoreTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        activity.nearInfo = gson.fromJson(responseString, TempleNearInfo.class);
        if (null != activity.nearInfo && 1 == activity.nearInfo.getCode()) {
            if (activity.nearInfo.getTemple_list() != null && activity.nearInfo.getTemple_list().size() > 0) {
                activity.nearList.addAll(activity.nearInfo.getTemple_list());
                activity.nearAdapter.refreshData();
                // Page advances only when items arrived, so an empty reply at page 4 leaves page
                // at 4 for the next load-more.
                activity.page++;
            }
        } else if (null != activity.nearInfo && 1 != activity.nearInfo.getCode()) {
            // A null parse skips this warning as well as the append, and falls straight through to
            // the visibility check.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.nearInfo.getCode()), 1.0);
        }

        // Visibility follows the accumulated nearList, not this reply alone. A failed later page
        // keeps the earlier rows on screen, and only an empty list shows the empty layout.
        if (activity.nearList.isEmpty()) {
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
        // Failure does not clear nearList, so the same rule keeps earlier pages visible.
        if (activity.nearList.isEmpty()) {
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
