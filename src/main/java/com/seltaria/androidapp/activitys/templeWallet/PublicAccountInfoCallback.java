/*
 * Fills the withdrawal completion screen with the payee bank account fetched from the server. On
 * code 1 with api_list, it copies the account name, bank and number into activity fields and shows
 * them. It shows them along with the applicant and account number that the activity already holds.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.MasterPublicAccountInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PublicAccountInfoCallback extends ResponseCallback2
{
    final CompleteWithdrawalActivity activity;

    PublicAccountInfoCallback(CompleteWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        MasterPublicAccountInfo publicAccountInfo = gson.fromJson(response, MasterPublicAccountInfo.class);
        if(publicAccountInfo != null) {
            if(publicAccountInfo.getCode() == 1) {
                if(publicAccountInfo.getApi_list() != null) {
                    // These three fields are written before the views are set, so the activity's
                    // stored values and the visible text always match after a successful load.
                    activity.publicAccount = publicAccountInfo.getApi_list().getBankusername();
                    activity.bankName = publicAccountInfo.getApi_list().getBankname();
                    activity.accountNo = publicAccountInfo.getApi_list().getBankaccount();
                    activity.publicAccountView.setText(activity.publicAccount);
                    activity.accountBankView.setText(activity.bankName);
                    activity.accountNoView.setText(activity.accountNo);
                    activity.applicantView.setText(activity.applicant);
                    activity.withdrawalNumberView.setText(activity.accountNumber);
                } else {
                    activity.publicAccount = " ";
                    activity.bankName = " ";
                    activity.accountNo = " ";
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
