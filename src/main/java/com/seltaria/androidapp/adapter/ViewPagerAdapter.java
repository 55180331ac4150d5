/*
 * Pages a ViewPager through views built in advance by the caller, using the list passed in rather
 * than a copy. Each page view is added to the container when shown, serves as its own key so
 * isViewFromObject compares identity, and is removed when destroyed. A null list yields zero
 * pages.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pageViews;

	public ViewPagerAdapter(List<View> list) {
		pageViews = list;
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View mView = pageViews.get(position);
		// Each list view can be attached only while its page exists, because destroyItem removes
		// it before it can be added again.
		container.addView(mView);
		return mView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
