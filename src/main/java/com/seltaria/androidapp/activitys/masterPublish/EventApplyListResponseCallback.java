/*
 * Applies one page of the event application list to EventApplyListActivity. A code of 1 shows the
 * header info and appends any rows, and any other code shows its mapped message. Both outcomes,
 * and transport failures too, end the refresh and load-more spinners.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerApplyListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 申请列表
 */
class EventApplyListResponseCallback extends ResponseCallback2 {
    final EventApplyListActivity activity;
    EventApplyListResponseCallback(EventApplyListActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        ActivityorVolunteerApplyListInfo info = new Gson().fromJson(response, ActivityorVolunteerApplyListInfo.class);
        if(info!=null&&info.getCode()==1) {
            // showInfo runs on every code-1 reply, even one with no rows.
            activity.showInfo(info);
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                // page advances only when rows arrived. From page 1, a non-empty reply moves it to
                // 2, while an empty reply leaves it at 1, so the next load-more asks for the same
                // page again.
                activity.adapter.addItems(info.getApi_list());
                activity.page++;
            }
        }else if(info!=null&&info.getCode()!=1){
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        // The refresh and the load-more are ended on every success path, including a null parse,
        // so no spinner stays visible.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1);}
}
