/*
 * Handles the server reply to publishing a news article from the preview screen. Only a parsed
 * reply with code 1 counts as success: it schedules message 200 on the activity's handler, which
 * closes the screen. Any other code, an unparseable reply or a transport failure resets the upload
 * state and shows a warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.news.PicUpdate;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PreviewNewsPublishCallback extends ResponseCallback2 {

	final PreviewNewsActivity activity;

	PreviewNewsPublishCallback(PreviewNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String url, String response) {
		// A null parse result skips both coded branches and ends in the last branch, which shows
		// the generic publish-failure text.
		PicUpdate picUpdate = new Gson().fromJson(response, PicUpdate.class);
		if (picUpdate != null && picUpdate.getCode() == 1) {
			new IntegralChecker("release_news", false);
			activity.publishLayout.setClickable(true);
			activity.sendBroadcast(new Intent("changeMaserNumber"));
			AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish), 1.0);
			// The 2200 ms delay keeps the success snackbar on screen before message 200 cleans up
			// and closes the preview.
			activity.handler.sendEmptyMessageDelayed(200, 2200);
		} else if (picUpdate != null && picUpdate.getCode() != 1) {
			// A code other than 1 is turned into its own text through CodeMessage, instead of the
			// generic failure text.
			activity.resetUploadState();
			AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(picUpdate.getCode()), 1.0);
		} else {
			activity.resetUploadState();
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
		}
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		// A network or HTTP failure gets the same recovery as an unparseable reply.
		activity.resetUploadState();
		AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
	}
}
