/*
 * Makes the animation layout visible when the show animation starts on the recording screen. This
 * keeps the layout on screen for the whole animation, not only after it.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordVoiceShowAnimatorListener extends AnimatorListenerAdapter {

	final RecordVoiceSpeechActivity activity;

	RecordVoiceShowAnimatorListener(RecordVoiceSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		activity.animaLayout.setVisibility(View.VISIBLE);
	}
}
