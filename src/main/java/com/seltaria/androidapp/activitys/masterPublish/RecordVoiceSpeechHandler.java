/*
 * Dispatches the recording screen's message codes on the handler's thread: 1 refreshes the volume,
 * 2 advances the timer, 4 stops it, 5 uploads the recording and 6 finishes. Unknown codes do
 * nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class RecordVoiceSpeechHandler extends Handler {

	final RecordVoiceSpeechActivity activity;

	RecordVoiceSpeechHandler(RecordVoiceSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 刷新语音分贝
		case 1:
			activity.updateVolume();
			break;
		// 开始计时
		case 2:
			activity.tickSecond();
			break;
		// Stopping the timer means removing any pending code-2 tick from messageHandler, so no
		// further ticks run.
		case 4:
			activity.messageHandler.removeMessages(2);
			break;
		case 5:
			// The upload needs both an uploaded url and a description. If either one is empty, a
			// generic error snackbar is shown and nothing is sent.
			if (!TextUtils.isEmpty(activity.uploadedUrl) && !TextUtils.isEmpty(activity.description)) {
				activity.uploadVoice(activity.uploadedUrl, activity.description);
			} else {
				AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.error), 1.0);
			}
			break;
		case 6:
			activity.finish();
			break;
		}
	}
}
