/*
 * Listens to the cover ViewPager and writes a page caption into coverTitleText, built from the
 * scrolled position and the number of coverImageViews.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "n/total" caption up to date while the cover pager scrolls.
 */
class EditPublishedEventPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditPublishedEventActivity activity;

    EditPublishedEventPageChangeListener(EditPublishedEventActivity activity) {
        this.activity = activity;
    }

    /**
     * The caption updates on every scroll callback rather than on selection. During a drag,
     * position is the page at the left edge, so the caption can show the old page until the scroll
     * settles.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is 0-based, so the second page shows as "2/5" when there are 5 views.
        activity.coverTitleText.setText((position + 1) + "/" + activity.coverImageViews.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
