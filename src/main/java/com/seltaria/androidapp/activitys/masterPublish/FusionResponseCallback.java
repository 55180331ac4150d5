/*
 * Applies one page of the timeline reply to FusionActivity. A code of 1 appends any rows and
 * advances pageNumber, and another code shows its mapped message. After that, on success and
 * failure alike, the empty layout is toggled from the adapter's whole data list and both spinners
 * are stopped.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.fusion.FusionListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 皈依列表
 */
class FusionResponseCallback extends ResponseCallback2 {
    final FusionActivity activity;
    FusionResponseCallback(FusionActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        FusionListInfo info = new Gson().fromJson(response, FusionListInfo.class);
        if(info!=null&&info.getCode()==1) {
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                activity.adapter.addItems(info.getApi_list());
                // pageNumber advances only for a non-empty page, so an empty reply keeps the next
                // load-more on the same page.
                activity.pageNumber++;
            }
        }else if(info!=null&&info.getCode()!=1){
        AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
    }
        // The check counts everything the adapter holds, not just this reply. After 20 rows on
        // earlier pages, an empty later page still hides the empty layout.
        if(activity.adapter.getDataList().size()>0){
        activity.emptyLayout.setVisibility(View.GONE);
    }else{
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if(activity.adapter.getDataList().size()>0){
            activity.emptyLayout.setVisibility(View.GONE);
        }else{
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1);}
}
