/*
 * Handles the response to the shipping request from DeliverGoodsActivity. The body is parsed into
 * a CodeInfo. Code 1 shows a success message and finishes the activity; any other code shows its
 * CodeMessage text. A null parse or a network failure shows the generic shipping-failed warning,
 * and in every case except success the activity stays open.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeliverGoodsCallback extends ResponseCallback2 {

    final DeliverGoodsActivity activity;

    DeliverGoodsCallback(DeliverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.cargo_send_successfully), 1.0);
            // finish is called right after the message is queued, with no handler delay.
            activity.finish();
        } else if (info != null && info.getCode() != 1) {
            // Reached for any non-null reply whose code is not 1; the else branch below covers
            // only a body that parsed to null.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            //发货失败
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.cargo_send_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        //发货失败
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.cargo_send_failed), 1.0);
    }
}
