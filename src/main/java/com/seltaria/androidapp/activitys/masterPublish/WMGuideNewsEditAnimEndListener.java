/*
 * When an animation on WMGuideNewsEditActivity ends, hides both animaLayout and nextLayout. It
 * then finishes the activity if isGivingUp or isEditing is set, so closing waits until the
 * animation is done.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WMGuideNewsEditAnimEndListener extends AnimatorListenerAdapter {

    final WMGuideNewsEditActivity activity;

    WMGuideNewsEditAnimEndListener(WMGuideNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        //动画完成设置隐藏
        activity.animaLayout.setVisibility(View.GONE);
        activity.nextLayout.setVisibility(View.GONE);
        if (activity.isGivingUp || activity.isEditing) {
            activity.finish();
        }
    }
}
