/*
 * Handles the reply to an order-cancel request sent by KarmaListAdapter.cancelOrder. The JSON body
 * is parsed into a CodeMsgInfo. Code 1 shows the cancelled message and notifies the adapter's
 * listener, and any other code shows the message mapped from that code. The loading indicator is
 * hidden afterwards.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CancelOrderCallback extends ResponseCallback2 {
    final KarmaListAdapter adapter;

    CancelOrderCallback(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String rawJsonResponse) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(rawJsonResponse, CodeMsgInfo.class);
        // Gson returns null for an empty body; then neither branch runs and only hideLoading below
        // takes effect.
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.cancel_order_successfully), 1.0);
            // listener is read without a null check, so setListener must have been called before a
            // cancel click.
            adapter.listener.setWindowVisible(true);
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            adapter.showLoadingMessage(CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }
        adapter.hideLoading(1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String rawJsonData, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
