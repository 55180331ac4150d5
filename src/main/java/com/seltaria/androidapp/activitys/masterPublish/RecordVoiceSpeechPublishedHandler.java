/*
 * Dispatches the published-voice screen's message codes: 1 refreshes the volume, 2 advances the
 * timer, 4 stops it, 5 sends the voice, 6 finishes, and 7 broadcasts refreshVoiceList before
 * finishing. Unknown codes do nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class RecordVoiceSpeechPublishedHandler extends Handler {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoiceSpeechPublishedHandler(RecordVoiceSpeechPublishedActivity activity) {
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
			activity.tickTimer();
			break;
		// Removes pending code-2 ticks from this activity's handler, which stops the timer.
		case 4:
			activity.handler.removeMessages(2);
			break;
		case 5:
			// Unlike on the recording screen, a missing url or description here does nothing at
			// all and shows no error.
			if (!TextUtils.isEmpty(activity.uploadedUrl) && !TextUtils.isEmpty(activity.voiceDesc)) {
				activity.sendVoiceToServer(activity.uploadedUrl, activity.voiceDesc);
			}
			break;
		case 6:
			activity.finish();
			break;
		case 7:
			Intent intent = new Intent("refreshVoiceList");
			activity.sendBroadcast(intent);
			activity.finish();
			break;
		}
	}
}
