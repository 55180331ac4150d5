/*
 * Handles the server's answer to an address delete. A reply that parses to code 1 notifies the
 * adapter's AddressChangedListener and shows a success snackbar, and a transport failure shows a
 * network warning.
 */
package com.seltaria.androidapp.adapter;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteAddressCallback extends ResponseCallback2 {
    final AddressAdapter adapter;

    DeleteAddressCallback(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String message, String content) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(content, CodeMsgInfo.class);
        // A null parse or any other code shows nothing. removeAddress has already taken the row
        // out of the list.
        if (null != codeMsgInfo && codeMsgInfo.getCode() == 1) {
            adapter.addressChangedListener.onAddressesChanged();
            AppUtils.showSuccessSnackbarTimed(adapter.context, adapter.context.getString(R.string.delete_successfully), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String content, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
