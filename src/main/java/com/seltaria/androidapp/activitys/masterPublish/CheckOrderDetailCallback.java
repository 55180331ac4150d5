/*
 * Handles the order-detail reply for CheckOrderDetailActivity. Gson parses the JSON into an
 * OrderDetailInfo, which is stored on the activity, and the first element of its api_list goes to
 * showOrderDetail. A non-1 code shows the server message for that code. An empty list or a network
 * failure shows a warning and posts message 1001 to the activity's handler after 1200 ms. Every
 * path ends by hiding the loading indicator; a null parse result shows nothing else.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.order.OrderDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CheckOrderDetailCallback extends ResponseCallback2 {
    final CheckOrderDetailActivity activity;

    CheckOrderDetailCallback(CheckOrderDetailActivity checkOrderDetailActivity) {
        this.activity = checkOrderDetailActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        OrderDetailInfo base = gson.fromJson(response, OrderDetailInfo.class);
        // The parsed object is kept on the activity even when it is null or carries an error code,
        // so later reads of orderDetail see this reply.
        this.activity.orderDetail = base;
        if (this.activity.orderDetail == null || this.activity.orderDetail.getCode() != 1) {
            if (!(this.activity.orderDetail == null || this.activity.orderDetail.getCode() == 1)) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(this.activity.orderDetail.getCode()), 1.0d);
            }
        } else if (this.activity.orderDetail.getApi_list() == null || this.activity.orderDetail.getApi_list().size() <= 0) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
            this.activity.handler.sendEmptyMessageDelayed(1001, 1200);
        } else {
            this.activity.showOrderDetail(this.activity.orderDetail.getApi_list().get(0));
        }
        this.activity.hideLoading();
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
        this.activity.hideLoading();
        this.activity.handler.sendEmptyMessageDelayed(1001, 1200);
    }
}
