/*
 * Handles the server's reply to a friend request sent from AddFriendsActivity, parsing the body
 * with Gson into a CodeMsgInfo. Codes 1 and 2 are both treated as a sent request: the target is
 * removed from the blacklist through RongYunUtils, a success snackbar is shown, the user id is
 * flagged true in the "request_friend_info" preferences, and a status broadcast goes out for the
 * activity's list position. Any other code shows its CodeMessage text, and an unparsable body
 * shows a retry hint. After that, showResult runs only for codes 1, 2 and -1.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

class AddFriendCallback extends ResponseCallback2 {
    final AddFriendsActivity activity;

    AddFriendCallback(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {

        CodeMsgInfo codeMsgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            RongYunUtils.removeFromBlacklist(activity.requestUserId);
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R
                    .string.request_has_been_sent), 1.0);
            SharedPreferences sp = activity.getSharedPreferences("request_friend_info", Context
                    .MODE_PRIVATE);
            // commit() writes synchronously, so the flag for this user id is stored before
            // sendStatusBroadcast runs on the next line.
            sp.edit().putBoolean(activity.requestUserId, true).commit();
            activity.sendStatusBroadcast(activity.position);

        } else if (codeMsgInfo != null && codeMsgInfo.getCode() == 2) {
            RongYunUtils.removeFromBlacklist(activity.requestUserId);
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string
                    .request_has_been_sent), 1.0);
            SharedPreferences sp = activity.getSharedPreferences("request_friend_info", Context
                    .MODE_PRIVATE);
            sp.edit().putBoolean(activity.requestUserId, true).commit();
            activity.sendStatusBroadcast(activity.position);
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage
                    (codeMsgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.request_fail_send_again),
                    1.0);
        }
        // Code -1 has already shown its CodeMessage warning above, so it gets both that snackbar
        // and showResult(-1). Other failure codes and a null parse stop at the snackbar.
        if (codeMsgInfo != null && (codeMsgInfo.getCode() == 1 || codeMsgInfo.getCode() == 2
                || codeMsgInfo.getCode() == -1)) {
            activity.showResult(codeMsgInfo.getCode());
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // A transport failure leaves the blacklist, the preferences and the result view unchanged
        // and shows only a connection warning.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails),
                1.0);
    }
}
