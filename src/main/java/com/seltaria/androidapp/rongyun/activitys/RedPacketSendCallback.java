/*
 * Handles the server reply to sending a red packet. Code 1 subtracts the sent amount from the
 * local walletBalance and passes the payment id to onPaySuccess; code 7 opens the retry-password
 * dialog and code 46 the wrong-password dialog. Other codes show their CodeMessage text, and a
 * reply that parses to null shows a send-failed warning. Both callbacks re-enable the put-in
 * button at the end.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RedPacketSendCallback extends ResponseCallback2 {
	final RedPacketActivity activity;
	
	RedPacketSendCallback(RedPacketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		MsgInfo msgInfo = new Gson().fromJson(responseString, MsgInfo.class);
		if (msgInfo != null && msgInfo.getCode() == 1) {
			// The balance is adjusted locally without refetching the wallet; e.g. 50.0 minus a
			// 10.0 packet leaves 40.0.
			activity.walletBalance -= activity.redpacketAmount;//刷新余额
			activity.onPaySuccess(msgInfo.getPayment_id());
		} else if (msgInfo != null && msgInfo.getCode() == 7) {
			activity.showRetryPwdDialog();
		} else if (msgInfo != null && msgInfo.getCode() == 46) {
			activity.showWrongPwdDialog();
		} else if (msgInfo != null) {
			AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
		} else {
			AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.send_failed), 1.0);
		}
		activity.putInButton.setEnabled(true);
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//红包发送失败
		AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1.0);
		activity.putInButton.setEnabled(true);
	}
}
