/*
 * Passes pager page changes to the fragment's indicator and remembers the last page, so each
 * change animates from the old dot to the new one.
 */
package com.seltaria.androidapp.emoji;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Starts at 0 because showFaces attaches a new listener with each new adapter.
     */
    int currentPage;
    final FaceFragment fragment;
    PageChangeListener(FaceFragment fragment){
        this.fragment= fragment;
        currentPage = 0;

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicator.switchSelected(currentPage,position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
