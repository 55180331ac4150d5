/*
 * Handles pulls on TempleVoiceCommentActivity's refresh view. Pull-down resets page to 1 and
 * clears the comment adapter before loadComments, so the list starts over; offline, it warns and
 * stops the animation instead. Pull-up calls loadComments with the current page and no network
 * check.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * 下拉刷新和上拉加载更多事件监听器
 *
 */
class VoiceCommentRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleVoiceCommentActivity activity;

    VoiceCommentRefreshListener(TempleVoiceCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {// 下拉刷新
        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            activity.page = 1;
            activity.commentAdapter.clearData();
            activity.loadComments();
        } else {
            // 当前无可用网络
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1.5);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {// 上拉加载更多
        activity.loadComments();
    }
}
