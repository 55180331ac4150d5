package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

class PersonalRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final PersonalActivity activity;

    PersonalRefreshListener(PersonalActivity activity) {
        this.activity = activity;
    }

    /**
     * Load-more only calls loadNextDynamicPage. Refresh keeps the base class behaviour.
     */
    @Override
    public void onLoadMore(boolean isSilence) {
        activity.loadNextDynamicPage();
    }
}
