/*
 * Decides what tapping withdraw does from the server's check. An unverified account and an account
 * under review each get a notice; otherwise the withdrawal screen opens with the activity's wallet
 * amount. A non-1 code shows its CodeMessage text, and a request failure shows a network warning.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.StatusCodeInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 同时检查是否认证 和 是否在审核中
 */
class WithdrawCheckCallback extends ResponseCallback2
{
    final TempleWalletActivity activity;

    WithdrawCheckCallback(TempleWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        StatusCodeInfo withdrawCheck = gson.fromJson(response, StatusCodeInfo.class);
        if(withdrawCheck != null && withdrawCheck.getCode() == 1) {
            // Unverified is tested first, so a review in progress is reported only for verified
            // accounts. Only the exact strings "0" and "1" match, and null never does.
            if("0".equals(withdrawCheck.getVerified())) {
                // 未认证
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.withdraw_notice_second), 1d);
            }
            else if("1".equals(withdrawCheck.getIs_finance())) {
                // 在审核中
                AppUtils.showLoadingSnackbarTimed(activity.context, activity.getString(R.string.withdraw_notice_third), 1d);
            }
            else {
                Intent intent = new Intent(activity.context, TempleWithdrawalActivity.class);
                // walletMoney is the value WalletBalanceCallback last parsed from temple_wallet,
                // if any.
                intent.putExtra("walletMoney", activity.walletMoney);
                activity.startActivity(intent);
            }
        }
        else if(withdrawCheck != null && withdrawCheck.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(withdrawCheck.getCode()), 1d);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
