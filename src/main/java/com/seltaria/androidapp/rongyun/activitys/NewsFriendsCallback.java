/*
 * Receives one page of friend requests for NewsFriendsActivity. A code-1 reply with a non-empty
 * list appends the items to the adapter, saves them through the activity and advances the page
 * counter. Every outcome ends by stopping both the refresh and the load-more indicators.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.NewsFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class NewsFriendsCallback extends ResponseCallback2 {

    final NewsFriendsActivity activity;

    NewsFriendsCallback(NewsFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        NewsFriendsInfo newsFriendsInfo = new Gson().fromJson(response, NewsFriendsInfo.class);
        if (newsFriendsInfo != null && newsFriendsInfo.getCode() == 1
                && newsFriendsInfo.getApi_list() != null
                && newsFriendsInfo.getApi_list().size() > 0) {
            List<NewsFriendsInfo.ApiListBean> newsFriendsInfos = newsFriendsInfo.getApi_list();
            activity.adapter.addItems(newsFriendsInfos);  // 列表显示
            // 保存到数据库
            activity.saveFriendToDatabase(newsFriendsInfos);
            activity.onLoadingTimeout(1.0);
            // page is advanced only here, so a failed or empty load requests the same page again
            // on the next load-more. After a refresh sets page to 1, one successful load moves it
            // to 2.
            activity.page++;  //真正成功加载一页之后页面+1
        } else if (newsFriendsInfo != null && newsFriendsInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(newsFriendsInfo.getCode()), 1.0);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }
}
