/*
 * Routes a red packet status reply into the RedPacketActivity handler: code 1 posts message 4 at
 * once, while any other reply, one that parses to null, or a network failure posts message 3 after
 * 500 ms.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RedPacketStatusCallback extends ResponseCallback2 {
	final RedPacketActivity activity;
	
	RedPacketStatusCallback(RedPacketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		MsgInfo msgInfo = new Gson().fromJson(responseString, MsgInfo.class);
		if (msgInfo != null && msgInfo.getCode() == 1) activity.handler.sendEmptyMessage(4);
		else activity.handler.sendEmptyMessageDelayed(3, 500);
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		activity.handler.sendEmptyMessageDelayed(3, 500);
	}
}
