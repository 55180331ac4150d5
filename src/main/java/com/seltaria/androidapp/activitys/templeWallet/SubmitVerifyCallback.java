/*
 * Handles the reply to a bank-account verification submission for WalletPublicAccountActivity. On
 * code 1 it shows a success snackbar, records the new status in preferences and schedules message
 * 202 to the activity's Handler.Callback. On any other parsed code it shows that code's mapped
 * message.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SubmitVerifyCallback extends ResponseCallback2 {
    final WalletPublicAccountActivity activity;

    SubmitVerifyCallback(WalletPublicAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo codeMsgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.submitted_successfully), 1.0);
            // Stores the status string under verify_bank_status in the user_info preferences;
            // commit() writes synchronously, before message 202 is scheduled.
            activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("verify_bank_status", "申请认证").commit();
            // Delivered 2200 ms later; activity.context must implement Handler.Callback or this
            // cast throws ClassCastException.
            UIHandler.sendEmptyMessageDelayed(202, 2200L, (Handler.Callback) activity.context);
        } else if (codeMsgInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Only the failure path calls hideLoading here.
        activity.hideLoading();
    }
}
