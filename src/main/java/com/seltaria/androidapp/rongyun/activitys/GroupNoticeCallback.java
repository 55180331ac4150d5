/*
 * Reacts to saving a group notice. Code 1 hands off to the activity's sendAtAllNotice, other codes
 * show their CodeMessage text, and a null parse shows a loading-failure hint. Transport errors
 * show a connection warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.util.AppUtils;

class GroupNoticeCallback extends ResponseCallback2 {
    final GroupNoticeActivity activity;

    GroupNoticeCallback(GroupNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo modify = new Gson().fromJson(response, CodeMsgInfo.class);
        // sendAtAllNotice is reached only after the server accepts the update, so it never runs
        // for a rejected notice.
        if (modify != null && modify.getCode() == 1) {
            activity.sendAtAllNotice();
        } else if (modify != null && modify.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage
                    (modify.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails),
                1.0);
    }
}
