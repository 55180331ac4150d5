/*
 * Left-button handler for a confirm dialog on the published-voice edit screen. It dismisses the
 * dialog first and then finishes the activity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class RecordVoicePublishedFinishDialogListener implements ConfirmDialog.OnLeftButtonListener {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoicePublishedFinishDialogListener(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButton(Dialog dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
