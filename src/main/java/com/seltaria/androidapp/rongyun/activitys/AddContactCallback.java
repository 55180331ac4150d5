/*
 * Shows the group-member picker after checking that the user still belongs to the group. The
 * server's JSON reply is parsed as GroupBasicInfo. An empty group name means the user has been
 * removed, so a notice is shown. Otherwise SelectFriendsActivity is started with the ids to filter
 * out, the group id and the group name.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class AddContactCallback extends ResponseCallback2 {
    final GroupSettingActivity activity;

    AddContactCallback(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        GroupBasicInfo responseInfo = new Gson().fromJson(response, GroupBasicInfo.class);
        // Nothing happens unless the reply parsed and reports code 1 with a non-null api_list. A
        // well-formed reply with another code is silently ignored.
        if (responseInfo != null && responseInfo.getCode() == 1 && responseInfo.getApi_list() != null) {
            // TextUtils.isEmpty treats both a null and an empty name as removal, so either one
            // takes the removed-notice branch.
            if (TextUtils.isEmpty(responseInfo.getApi_list().getGroupName())) {
                activity.showRemovedFromGroup(activity.getString(R.string.been_removed_from_group));
            } else {
                Intent selectFriends = new Intent(activity, SelectFriendsActivity.class);
                // filterUserIds is passed as "userids". These keys must match what
                // SelectFriendsActivity reads.
                selectFriends.putExtra("userids", activity.filterUserIds);
                selectFriends.putExtra("groupId", activity.groupId);
                selectFriends.putExtra("groupName", activity.groupName);
                selectFriends.putExtra("title", activity.getString(R.string.add_contact));
                activity.startActivity(selectFriends);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // A transport-level failure only shows a one-second network warning on the settings
        // screen. The picker is not opened.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
