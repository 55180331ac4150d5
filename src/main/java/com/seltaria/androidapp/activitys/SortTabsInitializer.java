/*
 * FragmentSwitcher subclass built with the ViewPager id. Its initFragments creates one
 * DadeshuoSortFragment per sort key and registers each one with the activity's fragmentPager.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.fragment.DadeshuoSortFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;

/**
 * Builds the three sort tabs; the tag passed to newInstance must match the page title added below.
 */
class SortTabsInitializer extends FragmentSwitcher {
    /**
     * Receives the three fragment fields and supplies fragmentPager, which must exist before
     * initFragments runs.
     */
    final DadeshuoSortActivity activity;

    SortTabsInitializer(DadeshuoSortActivity activity, int viewPagerId) {
        super(viewPagerId);
        this.activity = activity;
    }

    @Override
    public void initFragments() {
        // Fragments are stored on the activity so it can reach each tab directly later.
        activity.dadexingFragment = DadeshuoSortFragment.newInstance("dadexing");
        activity.zhiduoxingFragment = DadeshuoSortFragment.newInstance("zhiduoxing");
        // The admireFragment field is paired with the "dianzan" key; newInstance receives the key,
        // not the field name.
        activity.admireFragment = DadeshuoSortFragment.newInstance("dianzan");

        // Add order sets tab order: dadexing, zhiduoxing, then dianzan.
        activity.fragmentPager.addFragment(activity.dadexingFragment, "dadexing");
        activity.fragmentPager.addFragment(activity.zhiduoxingFragment, "zhiduoxing");
        activity.fragmentPager.addFragment(activity.admireFragment, "dianzan");
    }
}
