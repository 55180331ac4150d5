/*
 * Handles the reply to a proposal upload from ProPosalActivity, hiding loading before it reads the
 * reply. A code-1 reply shows a success notice, empties the input field and schedules message 200
 * on the activity's handler. Any other code shows the text CodeMessage maps it to, and the
 * activity stays open.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ProposalUploadCallback extends ResponseCallback2
{
    final ProPosalActivity activity;

    ProposalUploadCallback(ProPosalActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        activity.hideLoading();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseBody,CodeMsgInfo.class);
        if (codeMsgInfo != null)
        {
            if (codeMsgInfo.getCode() == 1)
            {
                AppUtils.showSuccessSnackbarTimed(activity.activity,activity.getString(R.string.upload_successfully),0.5d);
                activity.inputEdit.setText("");
                // The activity is not finished here; it finishes when ProposalHandler receives
                // this message 500 ms later.
                activity.handler.sendEmptyMessageDelayed(200,500);
            }
            else
            {
                AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(codeMsgInfo.getCode()),0.5d);
            }
        }
        else
        {
            // A body that parses to null is reported with the same network-failure text that
            // onFailure uses.
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails),1d);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error)
    {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails),1d);
        activity.hideLoading();
    }
}
