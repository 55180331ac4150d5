/*
 * Handles the reply to a sign-for request sent by KarmaListAdapter.confirmReceive. Code 1 shows a
 * success snackbar and notifies the adapter's listener, and any other code shows its mapped
 * message. On success or failure the popup is dismissed, which lets PopupDismissListener reset the
 * comment text and tags.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ConfirmReceiveCallback extends ResponseCallback2 {
    final KarmaListAdapter adapter;

    ConfirmReceiveCallback(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String rawJsonResponse) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(rawJsonResponse, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(adapter.context, adapter.context.getString(R.string.sure_to_signed_successfully), 1.0);
            adapter.listener.setWindowVisible(true);
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            adapter.showLoadingMessage(CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }
        // popupWindow is null when no popup was ever shown; otherwise the popup is closed once the
        // request finishes, whatever the code.
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
        adapter.hideLoading(1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String rawJsonData, Throwable throwable) {
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
