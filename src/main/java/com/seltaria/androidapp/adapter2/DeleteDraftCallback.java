/*
 * Handles the server reply to a voice-draft delete request started by
 * VoiceDraftAdapter.deleteDraft. The body is parsed into a code/message pair. Code 1 removes the
 * row at the stored position and shows a success snackbar. Any other code shows that code's mapped
 * message. An unparsable body or a transport failure shows the generic delete-failure text.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * @description 草稿删除回调
 */
class DeleteDraftCallback extends ResponseCallback2 {
    final VoiceDraftAdapter adapter;
    final int position;

    DeleteDraftCallback(VoiceDraftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        CodeMsgInfo codeMsgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            adapter.removeItem(position);
            AppUtils.showSuccessSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.delete_successfully), 1.0);
            // Once the last row is gone, a "clearVoiceDraft" broadcast tells any receiver
            // registered for that action that the list is now empty.
            if (adapter.dataList.size() < 1) {
                adapter.context3.sendBroadcast(new Intent("clearVoiceDraft"));
            }
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(adapter.context3, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.delete_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.delete_fail), 1.0);
    }
}
