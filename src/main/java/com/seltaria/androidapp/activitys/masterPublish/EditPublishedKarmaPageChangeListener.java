/*
 * Page listener for the karma image preview pager. The caption is rewritten on every scroll
 * callback, whose position is the left-most page on screen, so it follows drags and not only
 * settled pages. The total is the live size of previewImageViews, read each time.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

/**
 * Updates the "n/total" caption of the preview pager, counting pages from 1.
 */
class EditPublishedKarmaPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaPageChangeListener(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, position 0 with 3 views shows "1/3".
        activity.previewTitleTextView.setText((position + 1) + "/" + activity.previewImageViews.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
