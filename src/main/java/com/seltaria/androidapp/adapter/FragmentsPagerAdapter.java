/*
 * Serves a list of fragments to a view pager by index, and reports zero pages when the list is
 * null.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentViewPager展示适配器
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list passed in is kept as is, not copied, so later changes the caller makes to it
		// show through here.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
		
}
