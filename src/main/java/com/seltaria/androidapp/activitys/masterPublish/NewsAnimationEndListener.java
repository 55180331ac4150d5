/*
 * Finishes a panel animation in the news editor. When it ends, both the animation layout and the
 * next layout are hidden. If giveUp is set, the activity then closes, so closing waits for the
 * animation to complete.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NewsAnimationEndListener extends AnimatorListenerAdapter {
    final EditNewsActivity activity;

    NewsAnimationEndListener(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.animaLayout.setVisibility(View.GONE);
        activity.nextLayout.setVisibility(View.GONE);
        if (activity.giveUp) {
            activity.finish();
        }
    }
}
