/*
 * Handles news search responses for DiscoverySearchMoreNewsActivity. It parses the body with Gson,
 * may cache it in shared preferences, and then appends items and advances page, or shows an error
 * or the empty state. It updates the same page, newsAdapter and layout fields that
 * NewsRefreshListener resets. Every outcome stops both refresh indicators and the loading dialog.
 * The isRefresh flag given at construction affects only the caching step.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.GlobalNewsSearch;

class NewsSearchCallback extends ResponseCallback2 {
    final DiscoverySearchMoreNewsActivity activity;
    /**
     * Fixed for each request, and true suppresses caching of the response.
     */
    final boolean isRefresh;

    NewsSearchCallback(DiscoverySearchMoreNewsActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    /**************** 根据代码 进行相应的动作处理 ****************/
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // Only a non-refresh load with no keyword stores the raw response, so keyword searches
        // never overwrite the cached default list; an error or unparseable body is not stored.
        Gson gson = new Gson();
        GlobalNewsSearch bean = gson.fromJson(response, GlobalNewsSearch.class);
        if (!this.isRefresh && TextUtils.isEmpty(this.activity.searchKeyword) && bean != null && bean.getCode() == 1) {
            // Written to a private preferences file with commit, which saves synchronously. Each
            // store replaces the previously saved body.
            SharedPreferences.Editor sPreEditor = this.activity.getSharedPreferences("discovery_news_data_info", Context.MODE_PRIVATE).edit();
            sPreEditor.putString("discovery_news_data", response).commit();
        }
        // For example, code 1 with three items appends them, hides the empty layout if it is
        // showing, and moves page from 1 to 2.
        if (bean != null && bean.getCode() == 1 && bean.getApi_list() != null
                && bean.getApi_list().size() > 0) {
            this.activity.newsAdapter.addItems(bean.getApi_list());
            if (this.activity.emptyLayout.getVisibility() == View.VISIBLE) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.refreshView.setVisibility(View.VISIBLE);
            }
            this.activity.page++;
        } else if (bean != null && bean.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(bean.getCode()), 1.0d);
        } else if (this.activity.newsAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
    }

    /**************** 请求失败 ****************/
    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        // A failure keeps any rows already shown. Only an empty adapter switches to the empty
        // layout.
        if (this.activity.newsAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
    }
}
