/*
 * Finishes a search request on the handler's thread, and every message first hides loading. Code
 * -2 stops load-more and -1 stops refresh. Codes 0, 1 and 2 redraw the result list, with 1
 * stopping both spinners and 2 stopping only refresh. The search callbacks send 0 for a refresh, 1
 * for load-more and 2 otherwise.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 搜索消息处理
 */
class SearchMessageHandler extends Handler {

    final TempleSearchActivity activity;

    SearchMessageHandler(TempleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.hideLoading();
        switch (msg.what) {
            case -2:// 加载更多出错
                activity.refreshView.stopLoadMore();
                break;
            case -1:// 刷新出错
                activity.refreshView.stopRefresh();
                break;
            // Refresh redraws the data without calling refreshView.stopRefresh(), unlike codes 1 and 2.
            case 0:
                activity.resultAdapter.refresh();
                break;

            case 1:
                activity.resultAdapter.refresh();
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
                break;

            case 2:
                activity.resultAdapter.refresh();
                activity.refreshView.stopRefresh();
                break;
            default:
                break;
        }
    }
}
