/*
 * Handles the server reply after the recording screen uploads a new voice item. uploadMode chooses
 * publish (0) or save as draft (1). With code 1 the local recording file is deleted, a success
 * message for the mode is shown, and message 6 is posted after 1200 ms to finish the screen. A
 * server error code, an unparseable reply or a network failure re-enables the button for the
 * current mode.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.io.File;

class RecordVoiceUploadCallback extends ResponseCallback2 {

	final RecordVoiceSpeechActivity activity;

	RecordVoiceUploadCallback(RecordVoiceSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String url, final String response) {
		CodeMsgInfo codeMsgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
		if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
			// 删除本地的那废弃源文件
			if (!TextUtils.isEmpty(activity.fileName)) {
				// The recording is looked for under the sampleapp folder at the external storage
				// root, named by fileName. An empty fileName skips the deletion.
				File file = new File(
						Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sampleapp" + File.separator + activity.fileName);
				// The isFile check leaves a directory with the same name untouched.
				if (file.exists() && file.isFile()) {
					file.delete();
				}
			}
			// Only publish mode creates the IntegralChecker and broadcasts the count change.
			if (activity.uploadMode == 0) {
				new IntegralChecker("release_voice", false);
				activity.sendBroadcast(new Intent("changeMaserNumber"));
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.publish_successfully), 1.0);
			} else if (activity.uploadMode == 1) {
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sava_successfully), 1.0);
			}
			// RecordVoiceSpeechHandler handles message 6 by finishing the activity.
			activity.messageHandler.sendEmptyMessageDelayed(6, 1200);
		} else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
			// A code other than 1 is shown through its CodeMessage text.
			AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
			if (activity.uploadMode == 0) {
				activity.publishButton.setEnabled(true);
			} else if (activity.uploadMode == 1) {
				activity.saveDraftsButton.setEnabled(true);
			}
		} else {
			if (activity.uploadMode == 0) {
				AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
				activity.publishButton.setEnabled(true);
			} else if (activity.uploadMode == 1) {
				AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
				activity.saveDraftsButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		// With an uploadMode other than 0 or 1, no message is shown and no button is re-enabled.
		if (activity.uploadMode == 0) {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
			activity.publishButton.setEnabled(true);
		} else if (activity.uploadMode == 1) {
			AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
			activity.saveDraftsButton.setEnabled(true);
		}
	}
}
