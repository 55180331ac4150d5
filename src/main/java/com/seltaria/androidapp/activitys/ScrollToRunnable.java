/*
 * When run, smoothly scrolls the gift screen's tab strip horizontally to finalLeft, with no
 * vertical change.
 */
package com.seltaria.androidapp.activitys;

/**
 * 移动到相应的位置
 */

class ScrollToRunnable implements Runnable {
    final GiftSortActivity activity;
    final int finalLeft;

    ScrollToRunnable(GiftSortActivity activity, int finalLeft) {
        this.activity = activity;
        this.finalLeft = finalLeft;
    }

    @Override
    public void run() {
        activity.tabLayout.smoothScrollTo(finalLeft, 0);

    }
}
