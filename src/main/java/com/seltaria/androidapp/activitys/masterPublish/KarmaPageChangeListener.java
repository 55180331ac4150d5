/*
 * Keeps the preview title showing the one-based image position over the total. For example, "3/5"
 * appears while index 2 of five images is shown.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.support.v4.view.ViewPager;

class KarmaPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditKarmaProductActivity activity;

    KarmaPageChangeListener(EditKarmaProductActivity editKarmaProductActivity) {
        this.activity = editKarmaProductActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // 改变页码
        activity.previewTitleTextView.setText(arg0 + 1 + "/" + activity.previewImages.size());
    }

    @Override
    public void onPageSelected(int arg0) {

    }
}
