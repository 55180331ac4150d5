/*
 * Receives the start of an animation on MasterDadeshuoListActivity and passes it to
 * AnimatorListenerAdapter, whose default handler does nothing, so the start has no further effect.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *多德说
 */
class MasterDadeshuoAnimStartListener extends AnimatorListenerAdapter {
    final MasterDadeshuoListActivity activity;
    MasterDadeshuoAnimStartListener(MasterDadeshuoListActivity activity){
    this.activity = activity;
}
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
