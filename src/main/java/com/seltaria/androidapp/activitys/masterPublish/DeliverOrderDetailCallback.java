/*
 * Loads the order shown on DeliverGoodsActivity. The parsed OrderDetailInfo is stored in
 * activity.orderDetail, and the first api_list entry is passed to setTextViewContent. If the list
 * is empty or the request fails, message 1001 is queued on the activity's handler for 1200 ms
 * later; DeliverGoodsHandler finishes the activity on 1001. Loading is hidden in every case.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.order.OrderDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeliverOrderDetailCallback extends ResponseCallback2 {

    final DeliverGoodsActivity activity;

    DeliverOrderDetailCallback(DeliverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.orderDetail = gson.fromJson(response, OrderDetailInfo.class);
        if (activity.orderDetail != null && activity.orderDetail.getCode() == 1) {
            // Only the first entry is used; a null list is treated the same as an empty one.
            if (activity.orderDetail.getApi_list() != null && activity.orderDetail.getApi_list().size() > 0) {
                activity.setTextViewContent(activity.orderDetail.getApi_list().get(0));
            } else {
                activity.handler.sendEmptyMessageDelayed(1001,1200);
            }
        } else if (activity.orderDetail != null && activity.orderDetail.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.orderDetail.getCode()), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        //页面出错,就返回到上一个页面
        activity.handler.sendEmptyMessageDelayed(1001, 1200);
        activity.hideLoading();
    }
}
