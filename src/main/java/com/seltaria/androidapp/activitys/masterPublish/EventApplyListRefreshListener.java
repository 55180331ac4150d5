/*
 * Drives pull-to-refresh and load-more for EventApplyListActivity. Both paths check the network
 * first. If it is up, they show a loading message and call loadApplyList with the activity's type
 * and aid. If it is down, they warn and stop the matching spinner. Paging state lives in
 * activity.page, which the response callback advances.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 参加活动列表刷新
 */
class EventApplyListRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final EventApplyListActivity activity;
    EventApplyListRefreshListener(EventApplyListActivity activity){
    this.activity=activity;
}
    @Override
    public void onRefresh() {//下拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Refresh restarts at page 1 and empties the adapter first, so the reloaded first page
            // replaces the old rows rather than being appended to them.
            activity.page = 1;
            activity.adapter.clearData();
            activity.loadApplyList(activity.type,activity.aid);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean b) {//上拉加载
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            // Load-more keeps page as it is, since it already points at the next page.
            activity.loadApplyList(activity.type,activity.aid);
        }else{
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1);
            activity.refreshView.stopLoadMore();
        }
    }
}
