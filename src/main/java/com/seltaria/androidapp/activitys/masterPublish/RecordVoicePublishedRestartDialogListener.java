/*
 * Confirm handler for a dialog on the published-voice screen. It closes the dialog and passes this
 * application's own package name to openAppSettings, so the settings page opened belongs to this
 * app.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.app.Dialog;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.view.ConfirmDialog;

class RecordVoicePublishedRestartDialogListener implements ConfirmDialog.ConfirmListener {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoicePublishedRestartDialogListener(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.dismiss();
		// 打开系统的设置页面
		activity.openAppSettings(MyApp.getInstance().getPackageName());
	}
}
