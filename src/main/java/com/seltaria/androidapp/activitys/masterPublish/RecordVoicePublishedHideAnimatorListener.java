/*
 * Runs when the hide animation on the published-voice screen ends. The animation layout and the
 * background layout are set to GONE. If abandonRequested was already set, the activity finishes
 * only once the animation is over.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordVoicePublishedHideAnimatorListener extends AnimatorListenerAdapter {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoicePublishedHideAnimatorListener(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		activity.animaLayout.setVisibility(View.GONE);
		activity.bgLayout.setVisibility(View.GONE);
		if (activity.abandonRequested) {
			activity.finish();
		}
	}
}
