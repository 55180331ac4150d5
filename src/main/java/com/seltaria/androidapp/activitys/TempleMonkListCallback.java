/*
 * Fills the monk strip on the temple detail screen. A code-1 reply with a non-empty `api_list`
 * shows the section, stores the whole list in `addAllList` and gives the adapter at most the first
 * seven entries. The more layout shows only when there are over seven. Any other reply, or a
 * failure, hides the section.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.temple.TempleMonkInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class TempleMonkListCallback extends ResponseCallback2 {
    final TempleDetailInfoActivity activity;

    TempleMonkListCallback(TempleDetailInfoActivity templeDetailInfoActivity) {
        this.activity = templeDetailInfoActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        TempleMonkInfo monkInfo = gson.fromJson(result, TempleMonkInfo.class);
        if (monkInfo != null && monkInfo.getCode() == 1 && monkInfo.getApi_list() != null && monkInfo.getApi_list().size() > 0) {
            activity.monkParentLayout.setVisibility(View.VISIBLE);
            activity.addAllList = monkInfo.getApi_list();
            if (activity.addAllList.size() > 7) {
                activity.monkMoreLayout.setVisibility(View.VISIBLE);
                // `subList` is a view backed by `addAllList`, not a copy. For example, 10 monks
                // give entries 0 to 6 to the adapter, and the more layout stays visible.
                List list = activity.addAllList.subList(0, 7);
                activity.monkAdapter.addItems(list);
            } else {
                activity.monkMoreLayout.setVisibility(View.GONE);
                activity.monkAdapter.addItems(monkInfo.getApi_list());
            }
        } else {
            activity.monkParentLayout.setVisibility(View.GONE);
        }
        // Loading is hidden on both branches and on failure.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        activity.monkParentLayout.setVisibility(View.GONE);
        activity.hideLoading();
    }
}
