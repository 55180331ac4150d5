package com.seltaria.androidapp.activitys.masterPublish;

import com.andview.refreshview.XRefreshView;

/**
 * Refresh and load-more for news drafts.
 */
class MyNewsDraftRefreshListener extends XRefreshView.a_2 {
    final MyNewsDraftActivity activity;

    MyNewsDraftRefreshListener(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }

    @Override // com.andview.refreshview.XRefreshView.a_2
    public void a() {
        // Refresh restarts at page 1 with an empty adapter before loading.
        this.activity.page = 1;
        this.activity.adapter.clearData();
        this.activity.loadDraftList();
    }

    @Override // com.andview.refreshview.XRefreshView.a_2
    public void b(boolean isSilence) {
        this.activity.loadDraftList();
    }
}
