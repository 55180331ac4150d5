/*
 * Called by the show animator when it starts. It sets only animaLayout visible and leaves
 * nextLayout as it is.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the animated layout visible when the show animation starts, so the animation can be seen
 * as it runs.
 */
class EditNewsPublishedShowAnimatorListener extends AnimatorListenerAdapter {
    final EditNewsPublishedActivity activity;

    EditNewsPublishedShowAnimatorListener(EditNewsPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Done at the start rather than the end, because a GONE view would not display the frames
        // while they run.
        activity.animaLayout.setVisibility(View.VISIBLE);
    }
}
