/*
 * Parses the temple search response with Gson and updates DiscoverySearchMoreTempleActivity. It
 * appends results and increments page, shows the mapped message for an error code, or shows the
 * empty state when nothing is listed. Both outcomes stop the loading dialog and both indicators,
 * so refresh and load-more requests share this one callback. TempleRefreshListener resets the same
 * page and templeAdapter before a refresh.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.TempleMoreSearchInfo;

class TempleSearchCallback extends ResponseCallback2 {
    final DiscoverySearchMoreTempleActivity activity;

    TempleSearchCallback(DiscoverySearchMoreTempleActivity activity) {
        this.activity = activity;
    }

    /**************** 根据代码 进行相应的动作处理 ****************/
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        TempleMoreSearchInfo bean = gson.fromJson(response, TempleMoreSearchInfo.class);
        // A page counts only with code 1 and at least one item. For example, page 1 with four
        // temples returned becomes page 2.
        if (bean != null && bean.getCode() == 1 && bean.getApi_list() != null
                && bean.getApi_list().size() > 0) {
            this.activity.templeAdapter.addItems(bean.getApi_list());
            if (this.activity.emptyLayout.getVisibility() == View.VISIBLE) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.refreshView.setVisibility(View.VISIBLE);
            }
            this.activity.page++;
        } else if (bean != null && bean.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(bean.getCode()), 1.0d);
        } else if (this.activity.templeAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
        this.activity.hideLoading();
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
        // On failure, existing rows stay. The empty layout replaces the list only when nothing was
        // loaded.
        if (this.activity.templeAdapter.isEmpty()) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.refreshView.setVisibility(View.GONE);
        }
    }
}
