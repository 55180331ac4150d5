/*
 * Reports the outcome of a set-default request as a snackbar. Code 1 shows a success message, any
 * other code shows the text CodeMessage gives for it, and a transport failure shows a network
 * warning.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SetDefaultAddressCallback extends ResponseCallback2 {
    final AddressAdapter adapter;

    SetDefaultAddressCallback(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(response,
                CodeMsgInfo.class);
        if (null != codeMsgInfo && codeMsgInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(adapter.context, adapter.context.getString(R.string.set_default_address_successfully), 1.0);
        } else if (null != codeMsgInfo && codeMsgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(adapter.context, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
