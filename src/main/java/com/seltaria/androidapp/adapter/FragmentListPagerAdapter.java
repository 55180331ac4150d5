/*
 * Supplies a ViewPager with pages from a caller-supplied fragment list, with each tab title read
 * from a parallel array at the same index.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的 ViewPager 适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i of fragments and of titles describe the same page, and the pager's page count comes
     * from this list alone.
     */
    private List<Fragment> fragments;
    private String[] titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // titles needs at least as many entries as fragments, or the title lookup for the last
        // pages throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
