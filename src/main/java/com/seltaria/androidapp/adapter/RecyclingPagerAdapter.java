/*
 * Keeps a pool of page views taken out of the ViewPager and hands them back to subclasses.
 * destroyItem removes a page from its container and adds it to the pool once. instantiateItem
 * takes the first pooled view, if there is one, and passes it to getPageView as convertView. It
 * then adds the result to the container and returns it as the page key. Because the key is the
 * view itself, isViewFromObject compares by reference.
 */
package com.seltaria.androidapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that reuses removed page views; subclasses must accept a recycled or null
 * convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	/**
	 * 回收利用的视图
	 */
	private List<View> recycledViews = new ArrayList<View>();

	/**
	 * Holds because instantiateItem returns the view itself as the page object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Takes the oldest recycled view, so one view is reused only after it has been removed
		// from the container.
		if (!recycledViews.isEmpty()) {
			view = recycledViews.get(0);
			recycledViews.remove(0);
		}
		// The returned view is what gets added. If a subclass ignores convertView and builds a new
		// view, the pooled one is dropped.
		view = getPageView(position, view, container);
		// 显示view
		container.addView(view);
		return view;
	}

	/**
	 * 获取页面视图，convertView为回收的视图，可能为null
	 */
	public abstract View getPageView(int position, View convertView,
                                     ViewGroup container);

	/**
	 * 销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view instantiateItem returned, so this cast holds.
		View view = (View) object;
		// 移除view
		container.removeView(view);
		// The view is removed from its container before this call and kept for reuse afterwards.
		com.andview.refreshview.utils.Utils.removeViewFromParent(view);
		// The contains check prevents the same view from being queued twice if it is destroyed
		// again.
		if (!recycledViews.contains(view))
			// 添加至回收利用view列表
			recycledViews.add(view);
	}

}
