/*
 * Applies one page of the user's activity or volunteer list to MyExerciseOrVolunteerActivity. A
 * code of 1 shows the header and appends rows, and another code shows its mapped message. Then, on
 * success and on failure, the empty layout follows the adapter's total row count and the spinners
 * are stopped. Only the success path also ends the loading state.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityOrVolunteerListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 我的活动或义工
 */
class MyExerciseResponseCallback extends ResponseCallback2 {

    final MyExerciseOrVolunteerActivity activity;
    MyExerciseResponseCallback(MyExerciseOrVolunteerActivity activity){
    this.activity=activity;
}
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        ActivityOrVolunteerListInfo info = new Gson().fromJson(response, ActivityOrVolunteerListInfo.class);
        if(info!=null&&info.getCode()==1) {
            activity.showHeader(info);
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                activity.adapter.addItems(info.getApi_list());
                // page moves on only for a non-empty reply. From 3, a reply with rows makes it 4,
                // while an empty one keeps it at 3.
                activity.page++;
            }
        }else if(info!=null&&info.getCode()!=1){
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        // This counts all rows held, so an empty later page does not show the empty layout once
        // earlier pages had rows.
        if(activity.adapter.getDataList().size()>0){
            activity.emptyLayout.setVisibility(View.GONE);
        }else{
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        // The refresh, the load-more and the loading state are all ended on every success path,
        // including a null parse.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.onLoadingTimeout(1.0);
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if(activity.adapter.getDataList().size()>0){
            activity.emptyLayout.setVisibility(View.GONE);
        }else{
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.refreshView.stopLoadMore();
        activity.refreshView.stopRefresh();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);}
}
