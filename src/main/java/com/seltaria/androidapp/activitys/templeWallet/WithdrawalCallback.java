/*
 * Handles the withdrawal reply for TempleWithdrawalActivity. Code 1 opens
 * CompleteWithdrawalActivity, carrying the applicant name and account number read from the form. A
 * null parse, a non-1 code or a network failure each show a warning snackbar instead.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WithdrawalCallback extends ResponseCallback2 {
    final TempleWithdrawalActivity activity;

    WithdrawalCallback(TempleWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeInfo codeInfo = new Gson().fromJson(response, CodeInfo.class);
        if (codeInfo != null && codeInfo.getCode() == 1) {
            Intent intent = new Intent(activity.context, CompleteWithdrawalActivity.class);
            // The extras are read from the edit fields at response time, so edits made while the
            // request was in flight are what the next screen shows.
            intent.putExtra("applicant", activity.nameEdit.getText().toString());
            intent.putExtra("accountNumber", activity.withdrawalNumberEdit.getText().toString());
            activity.startActivity(intent);
        } else if (codeInfo == null) {
            // A null parse has no code to map, so the generic withdrawal failure text is used.
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_withdraw), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_withdraw), 1.0);
    }
}
