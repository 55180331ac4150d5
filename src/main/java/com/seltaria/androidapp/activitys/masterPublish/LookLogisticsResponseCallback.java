/*
 * Fills LookLogisticsActivity with a parsed logistics reply. The result is stored in the
 * activity's logisticsInfo field, so it is replaced, or set to null, on each reply. A code of 1
 * shows the summary and lists the tracking entries, and other codes show the no-logistics text.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.order.OrderLogisticsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.Collections;

/**
 * 查看物流
 */
class LookLogisticsResponseCallback extends ResponseCallback2 {
    final LookLogisticsActivity activity;
    LookLogisticsResponseCallback(LookLogisticsActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.logisticsInfo = gson.fromJson(response, OrderLogisticsInfo.class);
        if(activity.logisticsInfo!=null&&activity.logisticsInfo.getCode()==1) {
            activity.showLogistics(activity.logisticsInfo);
            if (activity.logisticsInfo.getApi_list() != null && activity.logisticsInfo.getApi_list().size() > 0) {
                // Collections.reverse reorders the list in place. Entries [a, b, c] are added as
                // [c, b, a], and logisticsInfo keeps its own list in that reversed order too.
                Collections.reverse(activity.logisticsInfo.getApi_list());
                activity.adapter.addItems(activity.logisticsInfo.getApi_list());
            }else{
                // The no-data view is only ever made visible here, and nothing in this callback
                // hides it again.
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        }else if(activity.logisticsInfo!=null&&activity.logisticsInfo.getCode()!=1){
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.no_logistics), 1.0);
    }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        activity.noDataView.setVisibility(View.VISIBLE);
    }
}
