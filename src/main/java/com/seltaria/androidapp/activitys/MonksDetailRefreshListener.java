/*
 * Connects the detail screen's pull gestures to its three tabs. Pull-to-refresh reloads the
 * master's profile and refreshes the selected tab with (false, true). Load-more calls the same tab
 * with (false, false) and leaves the profile alone. With no tab checked, only the profile reloads.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

class MonksDetailRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MonksDetailInfoActivity activity;

    MonksDetailRefreshListener(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMonkInfo();
        if (activity.fusionRadio.isChecked()) {
            activity.fusionFragment.refresh(false, true);
        } else if (activity.questionsRadio.isChecked()) {
            activity.questionsFragment.refresh(false, true);
        } else if (activity.blessingRadio.isChecked()) {
            activity.blessingFragment.refresh(false, true);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (activity.fusionRadio.isChecked()) {
            activity.fusionFragment.refresh(false,false);
        } else if (activity.questionsRadio.isChecked()) {
            activity.questionsFragment.refresh(false, false);
        } else if (activity.blessingRadio.isChecked()) {
            activity.blessingFragment.refresh(false, false);
        }
    }
}
