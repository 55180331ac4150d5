/*
 * Fills the public-account form of WalletPublicAccountActivity from a JSON account response. On a
 * successful, approved result it clears the activity's accountInfoPending flag, loads the avatar
 * and prefills the payee name, bank name and account number. Any other response, or a failure,
 * leaves the form untouched.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.MasterPublicAccountInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class AccountInfoCallback extends ResponseCallback2 {
    final WalletPublicAccountActivity activity;

    AccountInfoCallback(WalletPublicAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        MasterPublicAccountInfo accountInfo = new Gson().fromJson(response, MasterPublicAccountInfo.class);
        // The form is filled only when code is 1, api_list is present and ispass equals "1"; any
        // other response leaves accountInfoPending unchanged.
        if (accountInfo != null && accountInfo.getCode() == 1 && accountInfo.getApi_list() != null
                && accountInfo.getIspass().equals("1")) {
            activity.accountInfoPending = false;
            // 头像
            activity.loadAvatar(activity.addPhotoView, accountInfo.getApi_list().getAccountimg());
            // 收款人
            activity.accountNameEdit.setText(accountInfo.getApi_list().getBankusername());
            // Moves the cursor to the end of the filled text, e.g. a 6-character name puts it at
            // index 6; the two fields below do the same.
            activity.accountNameEdit.setSelection(activity.accountNameEdit.getText().toString().length());
            // 银行名称
            activity.bankNameEdit.setText(accountInfo.getApi_list().getBankname());
            activity.bankNameEdit.setSelection(activity.bankNameEdit.getText().toString().length());
            // 收款账号
            activity.bankCardNumberEdit.setText(accountInfo.getApi_list().getBankaccount());
            activity.bankCardNumberEdit.setSelection(activity.bankCardNumberEdit.getText().toString().length());
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
