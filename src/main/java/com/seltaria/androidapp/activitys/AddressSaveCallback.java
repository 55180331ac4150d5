/*
 * Handles the server's reply to saving an address from AddOrEditAddressActivity, in either edit or
 * add mode. On code 1 it shows a success message for that mode and posts message 0 to the
 * activity's handler 1.2 seconds later. The save button stays disabled on that path. Every other
 * outcome re-enables the save button so the user can try again: another code, a null parse result
 * or a network failure.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 保存/新建地址请求回调函数类
 *
 */
class AddressSaveCallback extends ResponseCallback2 {
    final AddOrEditAddressActivity activity;
    /**
     * A mode of 1 picks the edit message; any other value is treated as adding a new address.
     */
    final int mode;

    AddressSaveCallback(AddOrEditAddressActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            String successMessage = "";
            if (mode == 1) {// 保存修改成功
                successMessage = activity.getString(R.string.edit_successfully);
            } else {// 添加成功
                successMessage = activity.getString(R.string.add_successfully);
            }
            // The 1200 ms delay below is slightly longer than this one-second snackbar, so the
            // message reaches the handler only after the snackbar has had time to show.
            AppUtils.showSuccessSnackbarTimed(activity.context, successMessage, 1d);
            // 延时1.2秒后通知处理器
            activity.handler.sendEmptyMessageDelayed(0, 1200);
        } else if (info != null && info.getCode() != 1) {
            // Re-enables the save button so the user can retry after an error code.
            activity.saveText.setEnabled(true);
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1d);
        } else {
            // A null parse result, such as from a null body, shows no message; it only re-enables
            // the button.
            activity.saveText.setEnabled(true);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.saveText.setEnabled(true);
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
