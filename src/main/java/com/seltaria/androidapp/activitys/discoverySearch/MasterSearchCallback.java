/*
 * Parses the master search response with Gson and updates DiscoverySearchMoreMasterActivity. It
 * appends results and advances the page counter, or it shows an error message or the empty state.
 * Both outcomes stop the loading dialog and both refresh indicators, so one callback serves
 * refresh and load-more requests alike. It shares the page, adapter and layout fields with
 * MasterRefreshListener, which resets page to 1 before a refresh.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.MonkSearchInfo;

/**
 * 法师搜索结果
 */
class MasterSearchCallback extends ResponseCallback2 {
    final DiscoverySearchMoreMasterActivity activity;

    MasterSearchCallback(DiscoverySearchMoreMasterActivity activity) {
        this.activity = activity;
    }

    /**************** 根据代码 进行相应的动作处理 ****************/
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        MonkSearchInfo bean = gson.fromJson(response, MonkSearchInfo.class);
        // Only code 1 with a non-empty list counts as a page, and page is incremented only here.
        // After a refresh and one good response, page is 2.
        if (bean != null && bean.getCode() == 1 && bean.getApi_list() != null
                && bean.getApi_list().size() > 0) {
            this.activity.adapter.addItems(bean.getApi_list());
            if (this.activity.emptyLayout.getVisibility() == View.VISIBLE) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.refreshView.setVisibility(View.VISIBLE);
            }
            this.activity.page++;
        } else if (bean != null && bean.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(bean.getCode()), 1.0d);
        } else if (this.activity.adapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
        this.activity.hideLoading();
        // Both stop calls run whichever gesture issued the request.
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
    }

    /**************** 请求失败 ****************/
    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        // A failure keeps the existing rows and page. It swaps to the empty layout only if nothing
        // had loaded.
        if (this.activity.adapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
    }
}
