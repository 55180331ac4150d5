/*
 * Pull-to-refresh for the comment detail page. With network, the adapter is emptied and
 * loadReplies fetches again. Without network, a warning shows and the refresh animation is stopped
 * here, because no load will end it.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 下拉刷新事件监听器
 */
class CommentDetailRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final CommentDetailActivity activity;

    CommentDetailRefreshListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.commentAdapter.clearData();
            activity.loadReplies();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }
}
