/*
 * Makes WMGuideNewsEditActivity's animaLayout visible as an animation starts, so the animated view
 * can be seen while it runs; WMGuideNewsEditAnimEndListener hides it again at the end.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WMGuideNewsEditAnimStartListener extends AnimatorListenerAdapter {
    final WMGuideNewsEditActivity activity;

    WMGuideNewsEditAnimStartListener(WMGuideNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.animaLayout.setVisibility(View.VISIBLE);
    }
}
