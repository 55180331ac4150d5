/*
 * Applies a finance-list reply to MyMoneyActivity. The raw JSON goes to showMoneyInfo, then the
 * empty layout is set from the adapter's item count, the refresh and load-more animations stop,
 * and onLoadingTimeout(1.0) is called. On a network failure the same view updates run, a
 * connection warning appears and pageIndex drops by one.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.View;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.MyMoneyListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyMoneyLoadCallback extends ResponseCallback2 {
    final MyMoneyActivity activity;
    final boolean saveToCache;

    MyMoneyLoadCallback(MyMoneyActivity myMoneyActivity, boolean z) {
        this.activity = myMoneyActivity;
        this.saveToCache = z;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        // The flag is true for load-more, so only a page-1 response is stored under my_money_info,
        // and only once it parses with code 1.
        MyMoneyListInfo info = new Gson().fromJson(response, MyMoneyListInfo.class);
        if (!this.saveToCache && info != null && info.getCode() == 1) {
            this.activity.context.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE).edit().putString("my_money_info", response).commit();
        }
        // The raw response string is passed, not the parsed object, and it is passed even when
        // parsing gave null or a non-1 code.
        this.activity.showMoneyInfo(response);
        if (this.activity.financeAdapter.getDataList().size() <= 0) {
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
        if (this.activity.financeAdapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
        // Lowers pageIndex by one after any failure, for example 3 becomes 2. A failed pull-down
        // from MyMoneyRefreshListener, which set it to 1, leaves 0.
        this.activity.pageIndex--;
    }
}
