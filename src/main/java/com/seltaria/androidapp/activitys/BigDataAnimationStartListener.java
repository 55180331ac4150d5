/*
 * Animator listener bound to BigDataActivity whose start callback only forwards to the adapter's
 * default, so an animation starting triggers no activity-side action.
 */
package com.seltaria.androidapp.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BigDataAnimationStartListener extends AnimatorListenerAdapter {
    final BigDataActivity activity;

    BigDataAnimationStartListener(BigDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
