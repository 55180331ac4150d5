/*
 * Refreshes the withdrawal screen's available amount from the balance response; only code 1
 * changes anything.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.wallet.TempleWalletBalance;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WithdrawalBalanceCallback extends ResponseCallback2
{
    final TempleWithdrawalActivity activity;

    WithdrawalBalanceCallback(TempleWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        TempleWalletBalance balance = gson.fromJson(response, TempleWalletBalance.class);
        if(balance != null && balance.getCode() == 1) {
            activity.walletMoney = Double.parseDouble(balance.getTemple_wallet());
            // Concatenation uses Double's own text form, so 100 shows as ¥100.0 and 12.5 as ¥12.5,
            // unlike the two-decimal format on the wallet screen.
            activity.balanceText.setText("¥" + activity.walletMoney);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
