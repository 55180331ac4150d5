/*
 * Runs once, after the product pager's first layout pass: it makes the pager the scroll view's
 * head view and scrolls back to the top.
 */
package com.seltaria.androidapp.activitys;

import android.view.ViewTreeObserver;

class KarmaDetailHeadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KarmaDetailActivity activity;

    KarmaDetailHeadLayoutListener(KarmaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from resetting the head view and snapping
        // the scroll to the top again.
        activity.productPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.scrollView.setHeadView(activity.productPager);
        activity.scrollView.smoothScrollTo(0, 0);
    }
}
