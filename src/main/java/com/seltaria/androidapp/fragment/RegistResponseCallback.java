/*
 * Reports the result of a MineFragment request whose reply parses into RegistInfo. Only problems
 * are shown: the message for any code other than 1, or the network-failure string when the reply
 * parses to null or the request fails. A code 1 reply has no visible effect here.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.RegistInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RegistResponseCallback extends ResponseCallback2 {
    final MineFragment fragment;

    RegistResponseCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String url, String rawJsonData) {
        Gson gson = new Gson();
        RegistInfo info = gson.fromJson(rawJsonData, RegistInfo.class);
        if (info != null) {
            if (info.getCode() != 1) {
                AppUtils.showWarningSnackbarTimed(fragment.activity, CodeMessage.getCodeMessage(info.getCode()), 1.0);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.getString(R.string.connect_network_fails),
                    1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error) {
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.getString(R.string.connect_network_fails), 1.0);
    }
}
