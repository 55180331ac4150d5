package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

/**
 * Pull-down reloads the monk header and the selected tab; load-more only pages the selected tab.
 */
class MonksDetailRefreshListener extends XRefreshView.a_2 {

    final MonksDetailInfoActivity activity;

    MonksDetailRefreshListener(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Header info is reloaded on every pull-down, whichever tab is selected.
        activity.loadMonkInfo();
        if (activity.fusionRadio.isChecked()) {
            // The second argument is true on pull-down and false on load-more, so it marks a
            // first-page reload.
            activity.fusionFragment.loadData(false, true);
        } else if (activity.questionsRadio.isChecked()) {
            activity.questionsFragment.loadData(false, true);
        } else if (activity.blessingRadio.isChecked()) {
            activity.blessingFragment.loadData(false, true);
        }
    }

    @Override
    public void b(boolean isSilence) {
        if (activity.fusionRadio.isChecked()) {
            activity.fusionFragment.loadData(false,false);
        } else if (activity.questionsRadio.isChecked()) {
            activity.questionsFragment.loadData(false, false);
        } else if (activity.blessingRadio.isChecked()) {
            activity.blessingFragment.loadData(false, false);
        }
    }
}
