/*
 * Makes the animation layout visible as soon as the show animation starts on the published-voice
 * screen. This way the content is on screen for the whole animation and does not pop in at the
 * end.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordVoicePublishedShowAnimatorListener extends AnimatorListenerAdapter {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoicePublishedShowAnimatorListener(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		activity.animaLayout.setVisibility(View.VISIBLE);
	}
}
