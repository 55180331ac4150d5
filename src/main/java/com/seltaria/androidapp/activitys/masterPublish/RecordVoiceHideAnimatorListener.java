/*
 * Runs when the hide animation on the recording screen ends. Both animated layouts are set to
 * GONE. If abandonRequested was set before the animation ended, the activity finishes only after
 * the animation has completed.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordVoiceHideAnimatorListener extends AnimatorListenerAdapter {

	final RecordVoiceSpeechActivity activity;

	RecordVoiceHideAnimatorListener(RecordVoiceSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		activity.animaLayout.setVisibility(View.GONE);
		activity.selectNextLayout.setVisibility(View.GONE);
		if (activity.abandonRequested) {
			activity.finish();
		}
	}
}
