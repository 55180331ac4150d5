/*
 * Handles pull-down refresh on VoiceCommentDetailActivity. With a network, the reply adapter is
 * cleared before loadComments so that old replies do not stay in the list alongside reloaded ones.
 * Without one, it shows a warning for 1.5 seconds and stops the refresh animation.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 下拉刷新事件监听器
 *
 */
class VoiceCommentDetailRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final VoiceCommentDetailActivity activity;

    VoiceCommentDetailRefreshListener(VoiceCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.replyAdapter.clearData();
            activity.loadComments();
        } else {
            // 当前无可用网络
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }
}
