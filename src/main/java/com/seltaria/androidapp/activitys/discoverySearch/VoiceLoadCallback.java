/*
 * Handles responses for DiscoverySearchMoreVoiceActivity. It parses the body with Gson and caches
 * it under the conditions below. It appends items and advances page on a non-empty code-1 result,
 * and shows the mapped message for any other code. Unlike the other callbacks here, it sets the
 * visibility of the empty layout and the list from the adapter on every success, so a non-empty
 * adapter always shows the list. The two flags are fixed for each request and only affect caching.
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
import com.seltaria.androidapp.bean.discovery.MonkMoreShowInfo;

class VoiceLoadCallback extends ResponseCallback2 {
    final DiscoverySearchMoreVoiceActivity activity;
    /**
     * isRefresh and isLoadMore are read only in the caching test, and either one being true allows
     * it.
     */
    final boolean isRefresh;
    final boolean isLoadMore;

    VoiceLoadCallback(DiscoverySearchMoreVoiceActivity activity, boolean isRefresh, boolean isLoadMore) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // Cache the raw body only for refresh or load-more with no keyword, so search results
        // never replace the cached default list, and only once it parses with code 1.
        Gson gson1 = new Gson();
        MonkMoreShowInfo bean1 = gson1.fromJson(response, MonkMoreShowInfo.class);
        if ((this.isRefresh || this.isLoadMore) && TextUtils.isEmpty(this.activity.keyword) && bean1 != null && bean1.getCode() == 1) {
            // Uses the private preferences of the activity context. commit saves synchronously and
            // replaces any earlier stored body.
            SharedPreferences.Editor sPreEditor = this.activity.context.getSharedPreferences("load_down_monk_show_data_info", Context.MODE_PRIVATE).edit();
            sPreEditor.putString("load_down_monk_show_data", response).commit();
        }
        // For example, with page 2 and five items returned, the items are appended and page
        // becomes 3.
        if (bean1 != null && bean1.getCode() == 1 && bean1.getApi_list() != null
                && bean1.getApi_list().size() > 0) {
            this.activity.voiceAdapter.addItems(bean1.getApi_list());
            this.activity.page++;
        } else if (bean1 != null && bean1.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(bean1.getCode()), 1.0d);
        }
        // Runs after every success, including an error code. For example, code 1 with an empty
        // list on an empty adapter shows the empty layout.
        if (this.activity.voiceAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.refreshView.setVisibility(View.VISIBLE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        // A failure leaves existing rows visible. Only an empty adapter swaps to the empty layout.
        if (this.activity.voiceAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
    }
}
