/*
 * Backs a tabbed ViewPager whose pages are user-management fragments passed in by the caller, with
 * five fixed tab titles read from the application's string resources.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.fragment.UserManageFragment;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Built when the adapter is created, from the app singleton's resources; a page at position 5
     * or above has no title here, so the fragment list should hold at most five pages, and it must
     * come from the two-argument constructor before the pager asks for items.
     */
    String[] titles = new String[]{MyApp.getInstance().getString(R.string.all), MyApp.getInstance().getString(R.string.group_redpocket), MyApp.getInstance().getString(R.string.dadeshuo), MyApp.getInstance().getString(R.string.voice), MyApp.getInstance().getString(R.string.time_line)};
    ArrayList<UserManageFragment> fragments;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabFragmentAdapter(FragmentManager fm, ArrayList<UserManageFragment> fragments) {
        this(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
