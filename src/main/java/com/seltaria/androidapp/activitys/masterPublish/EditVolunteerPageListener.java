/*
 * Keeps the preview title showing the current page as a one-based count over the number of preview
 * views, e.g. "1/3" at position 0 with three views.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

/**
 * 页码改动
 */
class EditVolunteerPageListener implements ViewPager.OnPageChangeListener {
    final EditVolunteerActivity activity;
    EditVolunteerPageListener(EditVolunteerActivity activity){
    this.activity = activity;
}
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs on every scroll callback, so the title changes during a drag, not only when a
        // page is selected.
        activity.previewTitleView.setText((position+1)+"/"+activity.previewViews.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
