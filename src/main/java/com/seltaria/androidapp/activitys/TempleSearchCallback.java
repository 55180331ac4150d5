/*
 * Handles one page of keyword temple search results. A code 1 reply with temples saves the keyword
 * to history, appends the temples to templeList, swaps the empty view for the list, signals the
 * search handler and advances searchPage. An empty or bad reply, or a network failure, stops the
 * spinners unless this was a refresh. In those cases the no-result view shows only while
 * templeList is empty.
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
class TempleSearchCallback extends ResponseCallback2{

    final TempleSearchActivity activity;
    final boolean refresh;final boolean loadMore;final String keyword;

    TempleSearchCallback(TempleSearchActivity activity, String keyword, boolean refresh, boolean loadMore) {
        this.activity = activity;

        this.keyword = keyword;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        TempleHotInfo searchMeritInfo = gson.fromJson(response,
                TempleHotInfo.class);
        if (searchMeritInfo != null && searchMeritInfo.getCode() == 1
                && searchMeritInfo.getTemple_list() != null
                && searchMeritInfo.getTemple_list().size() > 0) {// 获取列表

            // History is saved only when the keyword returned at least one temple.
            activity.saveSearchHistory(keyword);

            // 保存并更新数据,当前页增加
            activity.templeList.addAll(searchMeritInfo
                    .getTemple_list());

            if (activity.resultNullLayout.getVisibility() == View.VISIBLE) {
                activity.resultNullLayout.setVisibility(View.GONE);// 隐藏无结果提示
            }
            if (activity.refreshView.getVisibility() == View.GONE) {
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // The flags pick the handler code: refresh sends 0, loadMore sends 1, and a first
            // search sends 2; refresh wins if both flags are true.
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

            // searchPage advances only after a non-empty page, so an empty or failed page is
            // requested again next time.
            activity.searchPage++;// 请求成功自加
        } else {
            // A refresh leaves the spinners as they are here.
            if (!refresh) {
                activity.refreshView.stopRefresh();
                activity.refreshView.stopLoadMore();
            }

            if (activity.templeList == null
                    || activity.templeList.size() == 0) {
                // The list view is hidden too, but only on this path and not in onFailure.
                activity.resultNullLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);

            }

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
        // 列表为空时才显示“无结果”
        if (activity.templeList == null
                || activity.templeList.size() == 0) {
            activity.resultNullLayout.setVisibility(View.VISIBLE);
        }
    }
}
