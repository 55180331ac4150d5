/*
 * Pairs with EditNewsPublishedShowAnimatorListener: that one makes animaLayout visible when the
 * show animation starts, and this one hides it, together with nextLayout, when the hide animation
 * ends.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides both layouts once the hide animation ends, and closes the screen if the user gave up or a
 * publish is in progress.
 */
class EditNewsPublishedHideAnimatorListener extends AnimatorListenerAdapter {
    final EditNewsPublishedActivity activity;

    EditNewsPublishedHideAnimatorListener(EditNewsPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.animaLayout.setVisibility(View.GONE);
        activity.nextLayout.setVisibility(View.GONE);
        // Finishing here, after the animation, keeps the screen open until the hide transition has
        // played out.
        if (activity.givenUp || activity.inProgress) {
            activity.finish();
        }
    }
}
