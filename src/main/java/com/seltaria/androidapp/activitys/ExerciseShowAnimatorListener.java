/*
 * Starts the show animation of the image preview by making the animation layout visible as soon as
 * the animator begins, so the animated content is on screen from its first frame.
 */
package com.seltaria.androidapp.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 显示动画
 */

class ExerciseShowAnimatorListener extends AnimatorListenerAdapter {

    private final DiscoveryExerciseVPActivity activity;

    ExerciseShowAnimatorListener(DiscoveryExerciseVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.animaLayout.setVisibility(View.VISIBLE);
    }
}
