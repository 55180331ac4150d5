/*
 * Handles the server reply when the published-voice screen sends its audio and text. saveMode
 * chooses the meaning: 0 publishes and 1 saves a draft. Success shows the message for that mode
 * and posts message 7, which broadcasts a list refresh and closes the screen. A failure shows a
 * warning and re-enables only the button for the current mode, so the user can try again.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RecordVoicePublishedSaveCallback extends ResponseCallback2 {

	final RecordVoiceSpeechPublishedActivity activity;

	RecordVoicePublishedSaveCallback(RecordVoiceSpeechPublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String url, final String response) {
		// A null parse result skips both coded branches and falls to the last branch.
		CodeInfo codeInfo = new Gson().fromJson(response, CodeInfo.class);
		if (codeInfo != null && codeInfo.getCode() == 1) {
			// Only publishing (mode 0) creates the IntegralChecker and broadcasts the count
			// change. Saving a draft only shows a message.
			if (activity.saveMode == 0) {
				new IntegralChecker("release_voice", false);
				activity.sendBroadcast(new Intent("changeMaserNumber"));
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.publish_successfully), 1.0);
			} else if (activity.saveMode == 1) {
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sava_successfully), 1.0);
			}
			// 页面结束
			activity.handler.sendEmptyMessageDelayed(7, 1200);
		} else if (codeInfo != null && codeInfo.getCode() != 1) {
			// Server error codes are shown for 2.0, longer than every other snackbar in this
			// class.
			AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 2.0);
			if (activity.saveMode == 0) {
				activity.publishBtn.setEnabled(true);
			} else if (activity.saveMode == 1) {
				activity.saveDraftBtn.setEnabled(true);
			}
		} else {
			if (activity.saveMode == 0) {
				AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
				activity.publishBtn.setEnabled(true);
			} else if (activity.saveMode == 1) {
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
				activity.saveDraftBtn.setEnabled(true);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		// With a saveMode other than 0 or 1, no message is shown and no button is re-enabled.
		if (activity.saveMode == 0) {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
			activity.publishBtn.setEnabled(true);
		} else if (activity.saveMode == 1) {
			AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
			activity.saveDraftBtn.setEnabled(true);
		}
	}
}
