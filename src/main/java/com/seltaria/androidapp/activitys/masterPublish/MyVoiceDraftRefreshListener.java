/*
 * Feeds MyVoiceDraftActivity's draft list from the pull-to-refresh view. Pull-down resets page to
 * 1 and clears the adapter before requestDrafts, and load-more calls requestDrafts with page
 * unchanged here. VoiceDraftLoadCallback stops both animations afterwards.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;

class MyVoiceDraftRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyVoiceDraftActivity activity;

    MyVoiceDraftRefreshListener(MyVoiceDraftActivity myVoiceDraftActivity) {
        this.activity = myVoiceDraftActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onRefresh() {
        this.activity.page = 1;
        this.activity.adapter.clearData();
        this.activity.requestDrafts();
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onLoadMore(boolean isSilence) {
        this.activity.requestDrafts();
    }
}
