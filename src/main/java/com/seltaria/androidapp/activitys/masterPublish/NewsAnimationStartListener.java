/*
 * Makes the animation layout visible as soon as an animation starts, so it is on screen for the
 * whole run. NewsAnimationEndListener hides it again at the end.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NewsAnimationStartListener extends AnimatorListenerAdapter {
    final EditNewsActivity activity;

    NewsAnimationStartListener(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.animaLayout.setVisibility(View.VISIBLE);
    }
}
