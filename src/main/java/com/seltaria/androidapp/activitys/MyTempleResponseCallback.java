/*
 * Handles a followed-temple list reply for MyTempleActivity. The body is parsed into
 * activity.templeInfo. When keepCache or isRefresh is set and the code is 1, the raw body is saved
 * to shared preferences, and a non-empty user list is appended to the adapter. An empty,
 * unparseable or error reply steps page back by one. Both animations are stopped on every outcome.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyTempleResponseCallback extends ResponseCallback2 {
    final MyTempleActivity activity;
    /**
     * keepCache and isRefresh only gate the cache write; appending and paging behave the same for
     * any combination of the two.
     */
    final boolean keepCache;
    final boolean isRefresh;

    MyTempleResponseCallback(MyTempleActivity activity, boolean keepCache, boolean isRefresh) {
        this.activity = activity;
        this.keepCache = keepCache;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // The body is cached only after it parses with code 1, so an error response keeps the
        // stored copy. commit() writes synchronously.
        Gson gson = new Gson();
        activity.templeInfo = gson.fromJson(responseString, TempleBaseInfo.class);
        if ((keepCache || isRefresh) && null != activity.templeInfo && 1 == activity.templeInfo.getCode()) {
            activity.context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", Context.MODE_PRIVATE)
                    .edit().putString("down_load_my_follow_temple_data_info", responseString).commit();
        }
        if (null != activity.templeInfo && 1 == activity.templeInfo.getCode() && activity.templeInfo.getUser_list() != null && activity.templeInfo.getUser_list().size() > 0) {
            activity.adapter.addItems(activity.templeInfo.getUser_list());
            if (activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only page 2 switches to the empty layout. A later empty page, such as page 5, just
            // rolls page back to 4 and keeps the list on screen.
            if (activity.page == 2) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);

            }
            activity.page--;
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        // The success path ends with onLoadingTimeout(1.0) rather than hideLoading; only onFailure
        // calls hideLoading directly.
        activity.onLoadingTimeout(1.0);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        // Failure rolls page back by one before stopping the animations, as the empty-reply path
        // does.
        activity.page--;
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }
}
