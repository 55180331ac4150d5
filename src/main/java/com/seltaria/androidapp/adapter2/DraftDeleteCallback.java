/*
 * Handles the reply to a draft delete request made by NewsDraftAdapter. The JSON body is parsed as
 * CodeInfo. On code 1 the draft at the captured position is removed, and if the list is now empty
 * a clearNewsDraft broadcast is sent. Any other parsed result shows a warning. Both of these paths
 * schedule a dismiss, but a network failure only shows the connection message.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback;

/**
 * Handles the server reply to a draft delete and keeps the local list in step with it.
 */
class DraftDeleteCallback extends ResponseCallback {
    /**
     * Gives access to the host's context, dataList and removeItem.
     */
    final NewsDraftAdapter host;
    final int position;

    DraftDeleteCallback(NewsDraftAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    
    /**
     * A null or empty body parses to null and is treated like a failure code.
     */
    @Override
    public void onSuccess(int statusCode, String message, String body) {
        CodeInfo info = new Gson().fromJson(body, CodeInfo.class);
        // Only code 1 counts as success; a null parse or any other code shows the failure message
        // and keeps the item.
        if ((info != null) && (info.getCode() == 1)) {
            AppUtils.showSuccessSnackbarTimed(this.host.context, this.host.context.getString(R.string.delete_successfully), 1.0D);
            // Removes by the position captured at request time, so the list must not have shifted
            // while the request was pending.
            this.host.removeItem(this.position);
            // Once the last draft is removed, the clearNewsDraft broadcast lets listeners react to
            // the now empty list.
            if (this.host.dataList.size() < 1) {
                this.host.context.sendBroadcast(new Intent("clearNewsDraft"));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(this.host.context, this.host.context.getString(R.string.delete_fail), 1.0D);
        }
        // Runs after both success and rejection, but never after onFailure.
        AppUtils.sendDelayedDismiss(this.host.context, 1.0D);
    }

    
    @Override
    public void onFailure(int statusCode, String message, String body, Throwable error) {
        // The item stays in the list, and no delayed dismiss is scheduled.
        AppUtils.showWarningSnackbarTimed(this.host.context, this.host.context.getString(R.string.connect_network_fails), 1.0D);
    }
}
