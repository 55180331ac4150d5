/*
 * Handles the server reply to sending a blessing reply. Code 1 shows success and posts message
 * 40001 after 1200 ms, which ReplyBlessingHandler turns into finishing the screen. Any other code
 * shows that code's text, an unparseable reply shows a generic reply failure, and a transport
 * failure shows a network error. On every failure path the screen stays open.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ReplyBlessingCallback extends ResponseCallback2 {

	final ReplyBlessingActivity activity;

	ReplyBlessingCallback(ReplyBlessingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String url, String response) {
		CodeInfo codeInfo = new Gson().fromJson(response, CodeInfo.class);
		if (codeInfo != null && codeInfo.getCode() == 1) {
			AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.reply_successfully), 1.0);
			activity.handler.sendEmptyMessageDelayed(40001, 1200);
		} else if (codeInfo != null && codeInfo.getCode() != 1) {
			AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
		} else {
			AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.reply_failed), 1.0);
		}
	}

	@Override
	public void onFailure(int statusCode, String url, String response, Throwable throwable) {
		AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
	}
}
