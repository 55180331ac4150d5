/*
 * Handles one page of question search results. A refresh clears the adapter before the reply is
 * parsed. Code 1 with a non-empty list appends the items and advances page, and any other code
 * shows the message mapped from that code. Loading and both refresh indicators end after a network
 * failure as well.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SearchResultCallback extends ResponseCallback2 {
    final DadeshuoAskSearchResultActivity activity;
    final boolean isRefresh;

    SearchResultCallback(DadeshuoAskSearchResultActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // Clearing comes before the reply is checked, so a refresh whose reply is empty or
        // rejected leaves the list empty.
        if (isRefresh) {
            activity.adapter.clearData();
        }
        DadeshuoAskInfo dadeshuoAskInfo = gson.fromJson(response, DadeshuoAskInfo.class);
        if (dadeshuoAskInfo != null && dadeshuoAskInfo.getCode() == 1
                && dadeshuoAskInfo.getDadeshuo_list() != null && dadeshuoAskInfo.getDadeshuo_list().size() > 0) {
            activity.adapter.addItems(dadeshuoAskInfo.getDadeshuo_list());
            // page advances only when items arrive; e.g. a refresh sets it to 1, and a page of
            // results makes it 2, while an empty page leaves it unchanged.
            activity.page++;
        } else if (dadeshuoAskInfo != null && dadeshuoAskInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(dadeshuoAskInfo.getCode()), 1.0);
        }
        activity.hideLoading();
        // Loading, the refresh indicator and the load-more footer are ended on every success
        // path, including empty results.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 0.5);
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }
}
