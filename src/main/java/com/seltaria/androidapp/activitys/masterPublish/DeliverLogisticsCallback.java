/*
 * Handles the response to a logistics lookup for DeliverGoodsActivity. Gson parses the body into a
 * CodeMsgInfo, and code 1 fills logisticsCompanyEt with getWuliu. Every outcome ends by hiding the
 * loading indicator.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeliverLogisticsCallback extends ResponseCallback2 {

    final DeliverGoodsActivity activity;

    DeliverLogisticsCallback(DeliverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {

        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            activity.logisticsCompanyEt.setText(info.getWuliu());
        } else if (info != null && info.getCode() == 3) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.wuliu_company), 1.0);
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
