/*
 * Appends one page of users to UserListActivity's adapter. On code 1 with a non-empty user_list
 * the items are added and page advances by one. An empty list leaves page unchanged, and other
 * codes show their mapped message. Success and failure both stop the pull-to-refresh animation and
 * hide the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.TempleMasterListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 数据加载请求的回调函数类
 *
 */
class UserListLoadCallback extends ResponseCallback2 {
    final UserListActivity activity;

    UserListLoadCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        TempleMasterListInfo info = gson.fromJson(response, TempleMasterListInfo.class);
        if (null != info && info.getCode() == 1) {
            if (info.getUser_list() != null && info.getUser_list().size() > 0) {
                activity.adapter.addItems(info.getUser_list());
                // Example: after a refresh sets page to 1, a reply with users appends them and
                // page becomes 2; a later empty reply keeps it at 2.
                activity.page++;
            }
        } else if (null != info && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(info.getCode()), 1d);
        }
        activity.refreshView.stopRefresh();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
    }
}
