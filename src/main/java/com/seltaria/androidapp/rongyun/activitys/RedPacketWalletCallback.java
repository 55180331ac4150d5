/*
 * Loads the wallet balance for the red packet screen. Any HTTP success hides the loading view
 * first. A code of 1 with data parses the wallet string into walletBalance and caches it as text
 * under "wallet" in walletPrefs. Other codes show their CodeMessage text; a reply that parses to
 * null or lacks data shows a loading-failed warning, and a network failure shows a connection
 * warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.PersonalWalletMoneyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RedPacketWalletCallback extends ResponseCallback2 {
	final RedPacketActivity activity;
	
	RedPacketWalletCallback(RedPacketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		PersonalWalletMoneyInfo walletInfo = new Gson().fromJson(responseString, PersonalWalletMoneyInfo.class);
		activity.hideLoading();
		if (walletInfo != null && walletInfo.getCode() == 1 && walletInfo.getApi_list() != null) {
			activity.walletBalance = AppUtils.parseDoubleSafe(walletInfo.getApi_list().getWallet());//获取当前钱包
			// The double is turned into text by string concatenation; e.g. 12.5 is stored as
			// "12.5".
			activity.walletPrefs.edit().putString("wallet", activity.walletBalance + "").apply();
		} else if (walletInfo != null && walletInfo.getCode() != 1) {
			AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(walletInfo.getCode()), 1.0);
		} else
			AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//获取钱包失败
		AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
	}
}
