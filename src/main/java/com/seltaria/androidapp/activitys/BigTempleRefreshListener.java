/*
 * Pull-to-refresh and load-more listener for BigTempleActivity. A refresh resets paging, clears
 * the news list and reloads both temple info and the first news page; load-more fetches the next
 * news batch. Without a network, each path shows a warning and posts a message to pageHandler
 * after 1.5 seconds: -1 for refresh and -2 for load-more.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class BigTempleRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final BigTempleActivity activity;

    BigTempleRefreshListener(BigTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the network check, so even a failed refresh leaves pageIndex at 1
        // and newsOffset at 0.
        activity.pageIndex = 1;
        activity.newsOffset = 0;
        if (NetworkUtils.isNetworkAvailable(activity.context)) {//有网络
            // The list is emptied before loadNews, so the first page refills it from scratch
            // instead of being appended to old items.
            activity.newsList.clear();
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.loadTempleInfo(true);
            activity.loadNews(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);//因网络问题，刷新失败
            activity.pageHandler.sendEmptyMessageDelayed(-1, 1500);
        }
    }

    @Override
    public void onLoadMore(boolean value) {
        // Unlike refresh, load-more also proceeds when only the Wi-Fi check passes.
        if (NetworkUtils.isNetworkAvailable(activity.context) || NetworkUtils.isWifiConnected(activity.context)) {//有网络
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.loadNews(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);//因网络问题，加载更多失败
            activity.pageHandler.sendEmptyMessageDelayed(-2, 1500);
        }
    }
}
