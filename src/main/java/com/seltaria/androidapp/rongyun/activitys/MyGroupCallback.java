/*
 * Loads the user's groups into MyGroupActivity for selection. A code-1 reply with at least one
 * group switches the adapter into select mode, shows parentLayout with a header, and replaces
 * allGroups with the returned list. GroupSyncCallback later reverses these steps.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.MyGroupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyGroupCallback extends ResponseCallback2 {

    final MyGroupActivity activity;

    MyGroupCallback(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        MyGroupInfo myGroupInfo = new Gson().fromJson(response, MyGroupInfo.class);
        // Code 1 with a missing or empty api_list falls through to the next branch. That branch
        // shows CodeMessage's text for code 1, and no list is shown.
        if (myGroupInfo != null && myGroupInfo.getCode() == 1 && myGroupInfo.getApi_list() != null && myGroupInfo.getApi_list().size() > 0) {
            activity.selectMode = true; //显示操作组
            activity.allGroupAdapter.setSelectMode(true);
            // Selections are cleared and the list emptied before the new data is added, so entries
            // from an earlier load do not stay selected.
            activity.allGroupAdapter.clearSelected();
            activity.allGroups.clear();
            // Each group runs pinyinToLetter on its own name before the list reaches the adapter.
            for (MyGroupInfo.ApiListBean apiListBean : myGroupInfo.getApi_list()) {
                apiListBean.pinyinToLetter(apiListBean.getGroupName());
            }
            activity.parentLayout.setVisibility(View.VISIBLE);
            activity.allGroupAdapter.setHeaderLayout(R.layout.item_mygroup_head);
            activity.allGroups.addAll(myGroupInfo.getApi_list());
            activity.allGroupAdapter.setData(activity.allGroups);
            activity.onLoadingTimeout(1.0);
        } else if (myGroupInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(myGroupInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
