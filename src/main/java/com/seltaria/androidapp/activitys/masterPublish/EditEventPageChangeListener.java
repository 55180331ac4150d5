/*
 * Keeps the preview title counter in step with the image pager. For example, it shows "3/5" while
 * position 2 of five preview images is on screen.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

class EditEventPageChangeListener implements ViewPager.OnPageChangeListener {

    final EditEventActivity activity;

    EditEventPageChangeListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The text is refreshed on every scroll callback, not only on selection, and the
        // zero-based position is shifted by one for display.
        activity.previewTitle.setText((position + 1) + "/" + activity.previewImages.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
