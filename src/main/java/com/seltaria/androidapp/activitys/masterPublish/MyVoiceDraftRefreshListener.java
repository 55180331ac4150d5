package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;

/**
 * Refresh and load-more for voice drafts.
 */
class MyVoiceDraftRefreshListener extends XRefreshView.a_2 {
    final MyVoiceDraftActivity activity;

    MyVoiceDraftRefreshListener(MyVoiceDraftActivity myVoiceDraftActivity) {
        this.activity = myVoiceDraftActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.a_2
    public void a() {
        // Refresh restarts at page 1 with an empty adapter.
        this.activity.page = 1;
        this.activity.adapter.clearData();
        this.activity.requestDrafts();
    }

    @Override // com.andview.refreshview.XRefreshView.a_2
    public void b(boolean isSilence) {
        this.activity.requestDrafts();
    }
}
