/*
 * Drives MyNewsDraftActivity's server draft list from the pull-to-refresh view. Pull-down resets
 * page to 1 and clears the adapter before loadDraftList. Load-more calls loadDraftList with page
 * as NewsDraftListCallback left it, since that callback advances it after each non-empty page.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;

class MyNewsDraftRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyNewsDraftActivity activity;

    MyNewsDraftRefreshListener(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onRefresh() {
        this.activity.page = 1;
        this.activity.adapter.clearData();
        this.activity.loadDraftList();
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onLoadMore(boolean isSilence) {
        this.activity.loadDraftList();
    }
}
