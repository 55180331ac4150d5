/*
 * Applies a news-list reply to MyNewsActivity. The JSON goes to showNews, the empty layout follows
 * the adapter's item count, the refresh and load-more animations stop, and onLoadingTimeout(1.0)
 * is called. A network failure runs the same view updates and shows a connection warning, leaving
 * the activity's page index as it was.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.View;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.MyNewsListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyNewsLoadCallback extends ResponseCallback2 {
    final MyNewsActivity activity;
    final boolean saveToCache;

    MyNewsLoadCallback(MyNewsActivity myNewsActivity, boolean z) {
        this.activity = myNewsActivity;
        this.saveToCache = z;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        // Only the first page is cached, under my_news_info, and only once it parses with code 1.
        MyNewsListInfo info = new Gson().fromJson(response, MyNewsListInfo.class);
        if (!this.saveToCache && info != null && info.getCode() == 1) {
            this.activity.context.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE).edit().putString("my_news_info", response).commit();
        }
        // showNews gets the raw string even when parsing failed or the code is not 1.
        this.activity.showNews(response);
        // The count is read after showNews, so it includes whatever showNews put into the adapter.
        if (this.activity.newsAdapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.onLoadingTimeout(1.0d);
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if (this.activity.newsAdapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
