/*
 * Applies one page of the event reward list to EventRewardListActivity. A code of 1 shows the
 * header info and appends rows, and another code shows its mapped message. Every path, including a
 * null parse and a transport failure, ends both the refresh and the load-more spinners.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerRewardListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 活动打赏记录
 */
class EventRewardListResponseCallback extends ResponseCallback2 {
    final EventRewardListActivity activity;
    EventRewardListResponseCallback(EventRewardListActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        ActivityorVolunteerRewardListInfo info = new Gson().fromJson(response, ActivityorVolunteerRewardListInfo.class);
        if(info!=null&&info.getCode()==1) {
            activity.showInfo(info);
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                activity.adapter.addItems(info.getApi_list());
                // pageNumber moves on only after a non-empty page, so an empty reply makes the
                // next load-more request the same page again.
                activity.pageNumber++;
            }
        }else if(info!=null&&info.getCode()!=1){
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1);}
}
