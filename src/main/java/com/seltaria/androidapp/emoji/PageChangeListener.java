package com.seltaria.androidapp.emoji;

import android.support.v4.view.ViewPager;

/**
 * Tracks the last page so the indicator knows which dot to shrink; it starts at 0 to match the dot
 * selected by createDots.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    int currentPage;
    final FaceFragment fragment;
    PageChangeListener(FaceFragment fragment){
        this.fragment= fragment;
        currentPage = 0;

    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        fragment.indicator.switchSelected(currentPage,i);
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
