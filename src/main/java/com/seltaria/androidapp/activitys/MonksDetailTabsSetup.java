/*
 * Registers the detail screen's three tab fragments under the tags fusion, question and bless.
 * Registration goes through the activity's fragmentSwitcher rather than this instance, so it fills
 * whichever switcher the activity holds.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.util.FragmentSwitcher;

class MonksDetailTabsSetup extends FragmentSwitcher {

    final MonksDetailInfoActivity activity;

    MonksDetailTabsSetup(MonksDetailInfoActivity activity,int container_id) {
        super(container_id);
        this.activity = activity;
    }

    @Override
    public void setupTabs() {
        activity.fragmentSwitcher.addFragment(activity.fusionFragment, "fusion");
        activity.fragmentSwitcher.addFragment(activity.questionsFragment, "question");
        activity.fragmentSwitcher.addFragment(activity.blessingFragment, "bless");
    }
}
