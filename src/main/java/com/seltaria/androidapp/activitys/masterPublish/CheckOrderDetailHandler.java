/*
 * Closes the order-detail screen when message 1001 arrives on this handler's thread; every other
 * message code is passed to the base handler and otherwise ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

class CheckOrderDetailHandler extends Handler {

	final CheckOrderDetailActivity activity;

	CheckOrderDetailHandler(CheckOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			activity.finish();
			break;
		}
	}
}
