/*
 * Ends the hide animation of the image preview. Both the animation layout and the mask layout are
 * set to GONE only once the animator finishes, so they stay visible for the whole animation.
 */
package com.seltaria.androidapp.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 隐藏图片预览页
 */

class ExerciseHideAnimatorListener extends AnimatorListenerAdapter {

    private final DiscoveryExerciseVPActivity activity;

    ExerciseHideAnimatorListener(DiscoveryExerciseVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.animaLayout.setVisibility(View.GONE);
        activity.maskLayout.setVisibility(View.GONE);
    }
}
