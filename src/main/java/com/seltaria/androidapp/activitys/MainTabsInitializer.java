/*
 * Creates the main screen's four tab fragments, stores them in MainActivity's fields, and
 * registers them with the activity's fragment switcher under string tags. The switcher is built
 * with the id of the container view that shows them.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.fragment.DadeshuoFragment;
import com.seltaria.androidapp.fragment.DiscoveryHomeFragment;
import com.seltaria.androidapp.fragment.MineFragment;
import com.seltaria.androidapp.rongyun.chat.ChatFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;

class MainTabsInitializer extends FragmentSwitcher {
    final MainActivity activity;
    MainTabsInitializer(MainActivity mainActivity, int containerViewId) {
        super(containerViewId);
        this.activity = mainActivity;
    }

    @Override
    public void initFragments() {
        activity.dadeshuoPage = new DadeshuoFragment();
        activity.discoveryPage = new DiscoveryHomeFragment();
        activity.chatPage = new ChatFragment();
        activity.minePage = new MineFragment();
        // Registration order is discovery, dadeshuo, dynamic, mine, which differs from creation
        // order, and the chat fragment is registered under the tag "dynamic".
        activity.fragmentSwitcher.addFragment(activity.discoveryPage, "discovery");
        activity.fragmentSwitcher.addFragment(activity.dadeshuoPage, "dadeshuo");
        activity.fragmentSwitcher.addFragment(activity.chatPage, "dynamic");
        activity.fragmentSwitcher.addFragment(activity.minePage, "mine");
    }
}
