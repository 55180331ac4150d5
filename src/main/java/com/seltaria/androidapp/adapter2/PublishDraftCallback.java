/*
 * Handles the server reply to VoiceDraftAdapter.publishDraft. The body is parsed as a code/message
 * pair. Code 1 starts an IntegralChecker for "release_voice", removes the published draft's row
 * and shows a success snackbar. Another code shows that code's mapped message. A null parse result
 * or a transport failure shows the save-failure text.
 */
package com.seltaria.androidapp.adapter2;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * @description 草稿列表发布回调
 */
class PublishDraftCallback extends ResponseCallback2 {
    final VoiceDraftAdapter adapter;
    final int position;

    PublishDraftCallback(VoiceDraftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        CodeMsgInfo codeMsgInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            ///积分
            new IntegralChecker("release_voice", false);
            /////草稿箱发表成功至空
            adapter.removeItem(position);
            AppUtils.showSuccessSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.publish_successfully), 1.0);
        } else if (codeMsgInfo != null && codeMsgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(adapter.context3, CodeMessage.getCodeMessage(codeMsgInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.save_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(adapter.context3, adapter.context3.getString(R.string.save_fail), 1.0);
    }
}
