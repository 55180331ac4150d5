/*
 * Handles the server reply to a news delete request for one row of MyNewsAdapter. A code of 1
 * shows a success notice, removes the row and broadcasts changeMaserNumber. Any other code, or a
 * null parse result, shows a failure notice instead.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteResponseCallback extends ResponseCallback2 {

    final int position;
    final MyNewsAdapter owner;

    DeleteResponseCallback(MyNewsAdapter adapter, int pos){

        owner = adapter;
        position = pos;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String response) {

        Gson gson = new Gson();
        CodeInfo codeInfo = gson.fromJson(response, CodeInfo.class);

        if (codeInfo != null && codeInfo.getCode() == 1) {

            AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R.string.delete_successfully), 1.0);

            // Removes the row at the index captured when the delete was requested.
            owner.removeItem(position);

            owner.context.sendBroadcast(new Intent("changeMaserNumber"));

        } else {

            AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.delete_fail), 1.0);
        }

        // Both server outcomes call sendDelayedDismiss, but onFailure does not.
        AppUtils.sendDelayedDismiss(owner.context, 1.0);
    }

    @Override
    public void onFailure(int statusCode, String response, String errMsg, Throwable e) {

        AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network_fails), 1.0);
    }
}
