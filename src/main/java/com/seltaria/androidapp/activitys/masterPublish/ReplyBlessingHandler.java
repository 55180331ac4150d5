/*
 * Finishes the blessing reply screen on message 40001, which the reply callback posts after a
 * successful reply. Other codes are ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class ReplyBlessingHandler extends Handler {

	final ReplyBlessingActivity activity;

	ReplyBlessingHandler(ReplyBlessingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 40001:
			activity.finish();
			break;
		}
	}
}
