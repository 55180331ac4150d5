/*
 * Page listener for the volunteer cover preview pager. The caption is rewritten on each scroll
 * callback, whose position is the left-most page on screen, so it follows drags as well as settled
 * pages. The total is the current size of previewViews, read on every call.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

/**
 * Updates the "n/total" caption as the cover pager scrolls, with position counted from 0.
 */
class EditPublishedVolunteerPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditPublishedVolunteerActivity activity;

    EditPublishedVolunteerPageChangeListener(EditPublishedVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, position 1 with 4 views shows "2/4".
        activity.previewTitle.setText((position + 1) + "/" + activity.previewViews.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
