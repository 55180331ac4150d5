/*
 * Applies the collected-posts response to MyCollectFragment. It parses the JSON into NewsInfo,
 * caches it for offline use, appends items, advances page and toggles the empty layout, then ends
 * both refresh states. The constructor stores its second argument as isRefresh and its third as
 * isLoadMore, and requestData passes its own isDebug and isRefresh in that order.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.NewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyCollectRequestCallback extends ResponseCallback2 {
    final MyCollectFragment fragment;
    final boolean isRefresh;
    final boolean isLoadMore;

    MyCollectRequestCallback(MyCollectFragment fragment, boolean isRefresh, boolean isDebug) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.isLoadMore = isDebug;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String result) {
        Gson gson = new Gson();
        NewsInfo newsInfo = gson.fromJson(result, NewsInfo.class);
        // A code-1 reply is cached under the key loadData reads offline; caching is skipped only
        // when both flags are false, which is the load-more case.
        if ((isRefresh || isLoadMore) && newsInfo != null && newsInfo.getCode() == 1) {
            SharedPreferences shardPreferences = fragment.activity.getSharedPreferences("down_load_my_collect_data_info_ac", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putString("down_load_my_collect_data", result);
            editor.commit();
        }
        if (newsInfo != null && newsInfo.getCode() == 1 && newsInfo.getUser_list() != null && newsInfo.getUser_list().size() > 0) {
            fragment.adapter.addItems(newsInfo.getUser_list());
            if (fragment.emptyLayout.getVisibility() == View.VISIBLE) {
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
            }
            // For example, page 1 returning items makes the next load more ask for page 2; an
            // empty reply leaves page unchanged.
            fragment.page++;
        }
        // This runs after the append, so the empty layout appears only when nothing is listed at
        // all, whether the reply had no items or a code other than 1.
        if (fragment.adapter.isEmpty()) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        }

        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int statusCode, String msg, String errMsg, Throwable e) {
        // On failure, page and the adapter are left as they were.
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);
        fragment.refreshView.stopRefresh(); //结束刷新状态
        fragment.refreshView.stopLoadMore();

    }
}
