/*
 * Turns the temple wallet balance response into the wallet screen's state and views. On code 1 it
 * shows the wallet layout and parses the total and withdrawable amounts into doubles. It hands the
 * raw amount strings to the activity's formatting helpers and picks independent or ordinary mode.
 * Any other code or an unparseable response leaves the views as they were, though the balance
 * field is still overwritten.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.wallet.TempleWalletBalance;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WalletBalanceCallback extends ResponseCallback2
{
    final TempleWalletActivity activity;

    WalletBalanceCallback(TempleWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // Stored on the activity before the code check, so a failed response replaces any earlier
        // bean with the new, possibly null, one.
        activity.balance = gson.fromJson(response, TempleWalletBalance.class);
        if(activity.balance != null && activity.balance.getCode() == 1) {
            activity.walletLayout.setVisibility(View.VISIBLE);
            // total_money and temple_wallet are skipped when empty. A non-numeric value still
            // makes parseDouble throw.
            if(!TextUtils.isEmpty(activity.balance.getTotal_money())){
                // independentMoney holds the total. walletMoney, set below, is what
                // WithdrawCheckCallback passes to the withdrawal screen.
                activity.independentMoney = Double.parseDouble(activity.balance.getTotal_money());
                activity.balanceView.setFormat("¥ 0.00");
                // The format is set before runToValue so the value is shown with it.
                activity.balanceView.runToValue(activity.independentMoney);
            }
            if(!TextUtils.isEmpty(activity.balance.getTemple_wallet())){
                activity.walletMoney = Double.parseDouble(activity.balance.getTemple_wallet());
            }

            // These helpers receive the raw strings, not the parsed doubles, so they see the
            // values exactly as the server sent them.
            activity.setSpannedMoney(activity.balance.getApp(), activity.appFundraisingView);
            activity.setSpannedMoney(activity.balance.getOther_money(), activity.otherIncomeView);
            activity.setCanExtractText(activity.balance.getTemple_wallet(), activity.canWithdrawalView);
            activity.setExtractedText(activity.balance.getBeen_extract(), activity.withdrawaledView);

            // Only the exact type "independent" selects independent mode; null, empty or any other
            // value falls to ordinary.
            if(!TextUtils.isEmpty(activity.balance.getType()) && activity.balance.getType().equals("independent")) {
                // 独立账户
                activity.templePayType = "independent";
                // The same five views are shown here and hidden in the ordinary branch, so a later
                // refresh that changes the type fully flips the layout.
                activity.setIndependentMoneyText(activity.balance.getIndependent_money(), activity.independentFundraisingHintView);
                activity.setSpannedMoney(activity.balance.getIndependent_money(), activity.independentFundraisingView);
                activity.dividerView.setVisibility(View.VISIBLE);
                activity.independentWithdrawView.setVisibility(View.VISIBLE);
                activity.independentClearedView.setVisibility(View.VISIBLE);
                activity.independentFundraisingLayout.setVisibility(View.VISIBLE);
                activity.independentFundraisingHintView.setVisibility(View.VISIBLE);
            } else {
                // 公共账户
                activity.templePayType = "ordinary";

                activity.dividerView.setVisibility(View.GONE);
                activity.independentWithdrawView.setVisibility(View.GONE);
                activity.independentClearedView.setVisibility(View.GONE);
                activity.independentFundraisingLayout.setVisibility(View.GONE);
                activity.independentFundraisingHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
