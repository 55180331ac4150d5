/*
 * Receives the server reply to renaming a published voice item, together with the requested title
 * and the preferences to update. Only code 1 changes the header text and stores the title under
 * "voicetitle". Other codes show their mapped text, and an unparseable reply or a transport
 * failure shows a modify-failed warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Applies a confirmed title change to the view and preferences; the title dialog is closed on every path.
 */
class VoiceTitleModifyCallback extends ResponseCallback2 {

	final RecordVoiceSpeechPublishedActivity activity;
	/**
	 * The title the user asked for. It is kept here so it is applied only after the server
	 * confirms the change.
	 */
	final String title;
	final SharedPreferences preferences;

	VoiceTitleModifyCallback(RecordVoiceSpeechPublishedActivity activity, String title, SharedPreferences preferences) {
		this.activity = activity;
		this.title = title;
		this.preferences = preferences;
	}

	@Override
	public void onSuccess(int statusCode, String url, String response) {
		CodeInfo codeInfo1 = new Gson().fromJson(response, CodeInfo.class);
		if (codeInfo1 != null && codeInfo1.getCode() == 1) {
			AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.modify_successfully), 1.0);
			activity.headTitle.setText("" + title);
			// commit writes the preference synchronously, before the dialog is dismissed below.
			preferences.edit().putString("voicetitle", title).commit();
		} else if (codeInfo1 != null && codeInfo1.getCode() != 1) {
			AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo1.getCode()), 1.0);
		} else {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.modify_failed), 1.0);
		}
		activity.dismissChangeTitleDialog();
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.modify_failed), 1.0);
		activity.dismissChangeTitleDialog();
	}
}
