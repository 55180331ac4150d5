/*
 * Confirm handler for a dialog on the recording screen. It closes the dialog and hands this
 * application's package name to openAppSettings, so the settings page shown is this app's own.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.app.Dialog;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.view.ConfirmDialog;

class RecordVoiceRestartDialogListener implements ConfirmDialog.ConfirmListener {

	final RecordVoiceSpeechActivity activity;

	RecordVoiceRestartDialogListener(RecordVoiceSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.dismiss();
		// 打开系统的设置页面
		activity.openAppSettings(MyApp.getInstance().getPackageName());
	}
}
