/*
 * Handles one page of related questions for the answer screen. stopLoadMore runs on every path, so
 * the load-more footer never stays spinning. A non-empty list replaces relatedList and is marked
 * loaded before updateRelatedList runs. An empty list, a bad code or a failure winds the page back
 * instead.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoRelatedInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 相关问题分页加载回调；回答列表加载完后才追加到列表中
 */
class DadeshuoRelatedLoadCallback extends ResponseCallback2 {
    final DadeshuoAskReplyActivity activity;

    DadeshuoRelatedLoadCallback(DadeshuoAskReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        DadeshuoRelatedInfo info = new Gson().fromJson(response, DadeshuoRelatedInfo.class);
        activity.refreshView.stopLoadMore();
        if (info != null && info.getCode() == 1 && info.getApi_list() != null && info.getApi_list().size() > 0) {
            activity.relatedList = info.getApi_list();
            activity.relatedLoaded = true;
            activity.updateRelatedList();
        } else {
            // 没有更多相关问题
            activity.refreshView.setPullLoadEnable(false);
            // Rolls back the page that was just requested so the next load asks for it again; page
            // 3 with nothing returned becomes 2, and page never drops below 1.
            if (activity.page > 1) {
                activity.page--;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.refreshView.stopLoadMore();
        // Same rollback as the empty case, so a failed page is retried rather than skipped.
        if (activity.page > 1) {
            activity.page--;
        }
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
