/*
 * Animator listener for BigDataActivity that waits for an animation to finish and then asks the
 * activity to dismiss its popup.
 */
package com.seltaria.androidapp.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Dismisses the popup once the animation has finished.
 */
class BigDataAnimationEndListener extends AnimatorListenerAdapter {
    final BigDataActivity activity;

    BigDataAnimationEndListener(BigDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The popup is dismissed at animation end rather than at start, so it stays on screen
        // while the animation plays.
        activity.dismissPopup();
    }
}
