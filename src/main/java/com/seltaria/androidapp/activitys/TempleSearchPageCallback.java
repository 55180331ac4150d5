/*
 * Handles one page of region temple search results, working like the keyword search callback
 * except that it saves no history and advances provincePage. A code 1 reply with temples is
 * appended to templeList, the list replaces the empty view, and a handler message redraws it.
 * Empty, bad or failed replies stop the spinners unless refreshing. They also show the no-result
 * view when nothing has been loaded.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 寺庙搜索回调
 */
class TempleSearchPageCallback extends ResponseCallback2{

    final TempleSearchActivity activity;
    final boolean refresh;final boolean loadMore;

    TempleSearchPageCallback(TempleSearchActivity activity, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        TempleHotInfo searchMeritInfo = gson.fromJson(response,
                TempleHotInfo.class);
        // For example, a reply with code 1 and an empty temple_list goes to the no-data branch and
        // leaves provincePage unchanged.
        if (searchMeritInfo != null && searchMeritInfo.getCode() == 1
                && searchMeritInfo.getTemple_list() != null
                && searchMeritInfo.getTemple_list().size() > 0) {// 获取列表
            // 保存并更新数据,当前页增加
            activity.templeList.addAll(searchMeritInfo
                    .getTemple_list());

            if (activity.resultNullLayout.getVisibility() == View.VISIBLE) {
                activity.resultNullLayout.setVisibility(View.GONE);// 隐藏无结果提示
            }
            if (activity.refreshView.getVisibility() == View.GONE) {
                activity.refreshView.setVisibility(View.VISIBLE);
            }

            // Codes 0, 1 and 2 map to SearchMessageHandler's refresh, load-more and first-load
            // cases.
            if (refresh) {
                activity.searchHandler
                        .sendEmptyMessage(0);
            } else if (loadMore) {
                activity.searchHandler
                        .sendEmptyMessage(1);
            } else {
                activity.searchHandler
                        .sendEmptyMessage(2);
            }

            // provincePage counts region pages separately from searchPage, so the keyword page
            // count is left as it was.
            activity.provincePage++;// 请求成功自加
        } else {// 无数据
            if (!refresh) {
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
            }
            if (activity.templeList == null
                    || activity.templeList.size() == 0) {
                activity.resultNullLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);

            }

            // Loading is hidden here directly; on success, SearchMessageHandler hides it when the
            // message arrives.
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        if (!refresh) {
            activity.refreshView.stopRefresh();
            activity.refreshView.stopLoadMore();
        }
        if (activity.templeList == null
                || activity.templeList.size() == 0) {
            activity.resultNullLayout.setVisibility(View.VISIBLE);
        }
    }
}
