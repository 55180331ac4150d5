/*
 * Dismisses MasterDadeshuoListActivity's popup once an animation ends, after the adapter's own end
 * handling runs through super.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MasterDadeshuoAnimEndListener extends AnimatorListenerAdapter {
    final MasterDadeshuoListActivity activity;
    MasterDadeshuoAnimEndListener(MasterDadeshuoListActivity activity){
    this.activity = activity;
}
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This runs only at the end, so the popup stays up while the animation plays.
        activity.dismissPopup();
    }
}
