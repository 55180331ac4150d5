/*
 * Builds the two pages of MasterDadeshuoListActivity, a list fragment and a card fragment. It
 * stores them in the activity's listFilter and cardFilter fields and registers them under the tags
 * "dadeshuo_list" and "dadeshuo_card".
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.seltaria.androidapp.fragment.DadeshuoCardFragment;
import com.seltaria.androidapp.fragment.MasterDadeshuoFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;

/**
 * 法师多德说
 */
class MasterDadeshuoTabsTask extends FragmentSwitcher {
    final MasterDadeshuoListActivity activity;
    MasterDadeshuoTabsTask(MasterDadeshuoListActivity activity, int fragmentContainer){
        super(fragmentContainer);
        this.activity = activity;
    }
    @Override
    public void setupPages() {
        activity.listFilter = new MasterDadeshuoFragment();
        activity.cardFilter = new DadeshuoCardFragment();
        // Registration goes through activity.fragmentSwitcher, so that field must be set before
        // setupPages runs.
        activity.fragmentSwitcher.addFragment(activity.listFilter, "dadeshuo_list");
        activity.fragmentSwitcher.addFragment(activity.cardFilter, "dadeshuo_card");
    }
}
