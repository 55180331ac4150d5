/*
 * Applies a group-detail response to SingleChatActivity. With code 1, a non-empty user_list
 * triggers a "notifyConversation" broadcast and updates both the member list and the group
 * members. A non-null api_list updates the group info. The two checks are independent, so either
 * can apply without the other. A network failure calls onGroupDetailError, and a parsed reply with
 * another code changes nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.GroupDetailInfo;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class GroupDetailCallback extends ResponseCallback2 {

    final SingleChatActivity activity;

    GroupDetailCallback(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        GroupDetailInfo detailInfo = new Gson().fromJson(response, GroupDetailInfo.class);
        if (detailInfo != null && detailInfo.getCode() == 1) {
            // An empty list is treated like a missing one, so the member views keep their previous
            // contents.
            if (detailInfo.getUser_list() != null && detailInfo.getUser_list().size() > 0) {
                List<UserListBean> users = detailInfo.getUser_list();
                activity.sendBroadcast(new Intent("notifyConversation"));
                activity.updateMemberList(users);
                activity.updateGroupMembers(users);
            }
        }
        if (detailInfo != null && detailInfo.getCode() == 1) {
            if (detailInfo.getApi_list() != null) {
                activity.updateGroupInfo(detailInfo.getApi_list());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.onGroupDetailError();
    }
}
