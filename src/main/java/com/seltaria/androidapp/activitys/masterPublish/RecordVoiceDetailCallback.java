/*
 * Fills the edit screen of an already published voice item from the server's detail reply. With
 * code 1 it copies the title, audio url, description, publish time and length into the activity's
 * fields and views. It then treats the audio as already uploaded and builds a player for it. Any
 * other outcome warns and posts message 6, which the published-voice handler turns into finishing
 * the screen.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.AudioPlayer;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RecordVoiceDetailCallback extends ResponseCallback2 {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoiceDetailCallback(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String url, String response) {
		VoiceDetailInfo voiceDetailInfo = new Gson().fromJson(response, VoiceDetailInfo.class);
		if (voiceDetailInfo != null && voiceDetailInfo.getCode() == 1) {
			activity.voiceTitle = voiceDetailInfo.getVoicetitle();
			activity.titleEdit.setText(activity.voiceTitle);
			// Places the cursor after the last character of the title.
			activity.titleEdit.setSelection(activity.titleEdit.getText().toString().length());
			activity.cachedVoiceUrl = voiceDetailInfo.getVoiceurl();
			activity.voiceDesc = voiceDetailInfo.getDescription();
			// The datetime string goes through a safe long parser and is then formatted as
			// year-month-day hour:minute:second.
			activity.publishTime = TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(voiceDetailInfo.getDatetime()), "yyyy-MM-dd HH:mm:ss");
			// 录音时长
			if (!TextUtils.isEmpty(voiceDetailInfo.getLength())) {
				// The length is only applied when it is non-empty. Otherwise recordSeconds and the
				// time label keep their earlier values.
				activity.recordSeconds = AppUtils.parseIntSafe(voiceDetailInfo.getLength());
				activity.setTimeText(activity.recordSeconds, activity.timeView);
			}
			activity.updateViews();
			// Copying the server url into uploadedUrl lets handler message 5 send it to the server
			// again without a new upload. hasUploaded marks that state.
			activity.uploadedUrl = activity.cachedVoiceUrl;
			activity.wordEdit.setText("" + activity.voiceDesc);
			activity.wordEdit.setSelection(activity.wordEdit.getText().toString().length());
			// The player loads from ApiConfig.baseUrl joined with the relative voice url returned
			// by the server.
			activity.audioPlayer = new AudioPlayer(activity.context, ApiConfig.baseUrl + activity.uploadedUrl);
			activity.hasUploaded = true;
		} else {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
			// The 1200 ms delay keeps the warning visible before the screen closes.
			activity.handler.sendEmptyMessageDelayed(6, 1200);
		}
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
		activity.handler.sendEmptyMessageDelayed(6, 1200);
	}
}
