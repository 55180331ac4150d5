/*
 * Tracks the current page of the picture pager and asks for more history when either end is
 * reached. Reaching the last page loads later messages after that item's id, and reaching the
 * first page loads earlier ones before it.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;

import io.rong.imlib.RongCommonDefine;

class HistoryPicPageChangeListener implements ViewPager.OnPageChangeListener {
    final HistoryPicPagerActivity activity;

    HistoryPicPageChangeListener(HistoryPicPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // Each page view is looked up with its position as the view id. A null means the page is
        // not laid out yet, and then no image is loaded.
        View viewToZoom = activity.viewPager.findViewById(position);
        if (viewToZoom != null) {
            activity.adapter.loadImage(position, viewToZoom);
        }
        // load more pictures when reaching either end of the pager
        if (position == activity.adapter.getCount() - 1) {
            activity.loadHistoryMessages(activity.adapter.getItem(position).getId(), RongCommonDefine.GetMessageDirection.BEHIND);
        } else if (position == 0) {
            activity.loadHistoryMessages(activity.adapter.getItem(position).getId(), RongCommonDefine.GetMessageDirection.FRONT);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
