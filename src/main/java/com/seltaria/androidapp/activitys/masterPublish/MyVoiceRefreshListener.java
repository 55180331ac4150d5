/*
 * Links the pull-to-refresh view to MyVoiceActivity. Pull-down resets page to 1, clears
 * voiceAdapter and calls requestVoiceList(false), the one case MyVoiceLoadCallback caches.
 * Load-more calls requestVoiceList(true) with page unchanged here.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;

class MyVoiceRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MyVoiceActivity activity;

    MyVoiceRefreshListener(MyVoiceActivity myVoiceActivity) {
        this.activity = myVoiceActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onRefresh() {
        this.activity.page = 1;
        this.activity.voiceAdapter.clearData();
        this.activity.requestVoiceList(false);
    }

    @Override // com.andview.refreshview.XRefreshView.SimpleXRefreshListener
    public void onLoadMore(boolean isSilence) {
        this.activity.requestVoiceList(true);
    }
}
