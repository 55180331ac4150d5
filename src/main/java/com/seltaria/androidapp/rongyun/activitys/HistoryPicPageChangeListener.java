package com.seltaria.androidapp.rongyun.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;

import io.rong.imlib.RongCommonDefine;

/**
 * Keeps the selected page zoom-reset and loads more images at either end of the pager.
 */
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
        // Page views are found by an id equal to their position.
        View viewToZoom = activity.viewPager.findViewById(position);
        if (viewToZoom != null) {
            HistoryPicPagerActivity.PicAdapter.resetZoom(activity.picAdapter, position, viewToZoom);
        }
        // load more pictures when reaching either end of the pager
        if (position == activity.picAdapter.getCount() - 1) {
            // The last page loads newer images and the first page loads older ones; a pager with a
            // single page only ever loads newer ones.
            HistoryPicPagerActivity.fetchImageMessages(activity, activity.picAdapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.BEHIND);
        } else if (position == 0) {
            HistoryPicPagerActivity.fetchImageMessages(activity, activity.picAdapter.getItem(position).getMessageId(), RongCommonDefine.GetMessageDirection.FRONT);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
