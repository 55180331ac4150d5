/*
 * Fills the group header of AddGroupActivity from the server's group-info reply: the avatar, the
 * name and a formatted member count. The reply is parsed as GroupBasicInfo and only used when it
 * reports code 1 with a non-null api_list.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class AddGroupInfoCallback extends ResponseCallback2 {
    final AddGroupActivity activity;

    AddGroupInfoCallback(AddGroupActivity addGroupActivity) {
        this.activity = addGroupActivity;
    }


    @Override
    public void onSuccess(int statusCode, String url, String response) {
        GroupBasicInfo groupInfo = new Gson().fromJson(response, GroupBasicInfo.class);
        if (groupInfo != null && groupInfo.getCode() == 1 && groupInfo.getApi_list() != null) {
            GroupBasicInfo.ApiListBean groupInfoItem = groupInfo.getApi_list();
            activity.loadAvatar(activity.groupAvatar, groupInfoItem.getGroupImg());

            // conversationTitle is stored on the activity before it is shown, so the field and the
            // visible name stay the same.
            activity.conversationTitle = groupInfoItem.getGroupName();
            activity.groupName.setText(activity.conversationTitle);
            // The user_amount string resource formats the amount, so the wording lives in
            // resources rather than here.
            activity.memberCount.setText(activity.getString(R.string.user_amount, groupInfoItem.getUserAmount()));
        }

    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
