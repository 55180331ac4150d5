/*
 * Pull refresh sets `pageNumber` to 1 and clears `exerciseAdapter` before the load; load more
 * keeps both. Neither path checks the network first.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

/**
 * Refresh and load more both go through loadNextPage, which issues the load.
 */
class TempleVolunteerRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final TempleExerciseOrVolunteerActivity activity;

    TempleVolunteerRefreshListener(TempleExerciseOrVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNumber = 1;
        activity.exerciseAdapter.clearData();
        activity.loadNextPage();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        activity.loadNextPage();
    }
}
