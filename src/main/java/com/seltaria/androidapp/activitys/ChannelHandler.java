/*
 * Turns numeric message codes sent by ChannelActivity's loading work into UI steps on its refresh
 * view, its news adapter and its loading view.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 古庙频道页消息处理：刷新/加载完成后更新快讯列表并结束刷新状态
 */
class ChannelHandler extends Handler {
    final ChannelActivity activity;

    ChannelHandler(ChannelActivity channelActivity) {
        this.activity = channelActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Negative codes only end the refresh or load-more animation; they leave both the
            // loading view and the list untouched.
            case -1:
                this.activity.refreshView.stopRefresh();
                return;
            case -2:
                this.activity.refreshView.stopLoadMore();
                return;
            // Codes 0 and 1 are handled the same way: loading is hidden, the pull refresh ends,
            // and the list is redrawn from the adapter's data.
            case 0:
                this.activity.hideLoading();
                this.activity.refreshView.stopRefresh();
                this.activity.newsAdapter.refreshData();
                return;
            case 1:
                this.activity.hideLoading();
                this.activity.refreshView.stopRefresh();
                this.activity.newsAdapter.refreshData();
                return;
            // Code 2 ends a load-more instead of a refresh.
            case 2:
                this.activity.hideLoading();
                this.activity.refreshView.stopLoadMore();
                this.activity.newsAdapter.refreshData();
                return;
            // Code 3 ends the refresh without redrawing the list.
            case 3:
                this.activity.hideLoading();
                this.activity.refreshView.stopRefresh();
                return;
            // Code 100 closes the screen; any unknown code is ignored.
            case 100:
                this.activity.hideLoading();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
