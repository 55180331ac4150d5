/*
 * Connects the pull-to-refresh view to MyMoneyActivity's finance list. Pull-down reloads from page
 * 1 with the argument false, and load-more requests with true without touching pageIndex here.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyMoneyRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyMoneyActivity activity;

    MyMoneyRefreshListener(MyMoneyActivity myMoneyActivity) {
        this.activity = myMoneyActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onRefresh() {
        // With no network the list is kept and the refresh spinner is stopped here, because no
        // request is sent and so no callback arrives to stop it.
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.pageIndex = 1;
            this.activity.financeAdapter.clearData();
            this.activity.requestMoneyList(false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
        this.activity.refreshView.stopRefresh();
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onLoadMore(boolean isSilence) {
        this.activity.requestMoneyList(true);
    }
}
