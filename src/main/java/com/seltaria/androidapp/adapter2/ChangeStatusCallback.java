/*
 * Handles the server's reply to the status-change request that MoneyListAdapter posts for a record
 * whose receipt was rejected. A parsed code of 1 passes the same thumbnail view and finance id to
 * the adapter's receipt listener. Any other code shows the message mapped from that code. A reply
 * that parses to null shows a loading-failure warning, and a transport failure shows a network
 * warning.
 */
package com.seltaria.androidapp.adapter2;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChangeStatusCallback extends ResponseCallback2 {
    final MoneyListAdapter owner;
    final ImageView receiptView;
    final String financeId;

    ChangeStatusCallback(MoneyListAdapter owner, ImageView receiptView, String financeId) {
        this.owner = owner;
        this.receiptView = receiptView;
        this.financeId = financeId;
    }

    @Override
    public void onSuccess(int statusCode, String failReason, String responseString) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty body, which sends control to the last branch
        // below.
        CodeInfo changeStatusInfo = gson.fromJson(responseString, CodeInfo.class);
        if (changeStatusInfo != null && changeStatusInfo.getCode() == 1) {
            // Uses the listener registered through MoneyListAdapter.setReceiptListener, with the
            // same view and id that were tapped.
            owner.receiptListener.loadAvatar(receiptView, financeId);
        } else if (changeStatusInfo != null && changeStatusInfo.getCode() != 1)
            AppUtils.showWarningSnackbarTimed(owner.context,
                    CodeMessage.getCodeMessage(changeStatusInfo.getCode()), 1.0);
        else
            AppUtils.showWarningSnackbarTimed(owner.context,
                    owner.context.getString(R.string.loading_fails), 1.0);
    }

    @Override
    public void onFailure(int statusCode, String failReason, String responseString,
                          Throwable throwable) {
        // The HTTP status and the reason are not shown; every transport failure gives the same
        // network warning.
        AppUtils.showWarningSnackbarTimed(owner.context,
                owner.context.getString(R.string.connect_network_fails), 1.0);
    }
}
