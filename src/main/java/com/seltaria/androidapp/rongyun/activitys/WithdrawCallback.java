/*
 * Handles the withdrawal submission reply for WalletProposeActivity. Code 1 shows a dialog with
 * the application-submitted text, 7 asks for the password again and 46 shows the password-locked
 * dialog. Other codes show their CodeMessage text, and an unparsable body or network failure shows
 * a warning snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WithdrawCallback extends ResponseCallback2 {

    final WalletProposeActivity activity;

    WithdrawCallback(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int statusCode, String s, String response) {
        CodeMsgInfo msgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            activity.showMessageDialog(activity.getString(R.string.submit_withdraw_application_tips));
        } else if (msgInfo != null && msgInfo.getCode() == 7) {
            // Codes 7 and 46 are tested before the generic branch; placing that branch above them
            // would reduce both to a snackbar.
            activity.showRetryPasswordDialog();
        } else if (msgInfo != null && msgInfo.getCode() == 46) {
            activity.showPasswordLockedDialog();
        } else if (msgInfo != null) {
            // Any code not handled above, including ones CodeMessage maps, ends in this snackbar.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(msgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String s, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
