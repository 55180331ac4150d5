/*
 * Parses the group-detail reply for GroupSettingActivity in two stages. The first needs only
 * api_list: it stores groupInfo, may set the creator and owner flags and calls showGroupInfo,
 * which runs before userList and memberCount are taken from this reply. The second needs code 1
 * and a non-empty user list. It saves and reorders the members, appends action tiles up to a
 * 20-tile cap, hands the list to memberAdapter, sizes the grid and sets the subtitle. A failed
 * request only shows a network snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.GroupDetailInfo;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads group details and members for GroupSettingActivity, sets creator and owner flags, then
 * fills the member grid with add and delete tiles.
 */
class GroupSetupInfoCallback extends ResponseCallback2 {
    final GroupSettingActivity activity;

    GroupSetupInfoCallback(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onSuccess(int status, String url, String body) {
        // Gson returns null for an empty body, so both stages are skipped and nothing on the
        // screen changes.
        GroupDetailInfo response = new Gson().fromJson(body, GroupDetailInfo.class);
        // This first stage does not look at the code field, only at whether api_list is present.
        if (response != null && response.getApi_list() != null) {
            activity.groupInfo = response.getApi_list();
            // isCreator and isOwner are only ever set to true here, never cleared, so they keep
            // their old values when the user is not the group's creator.
            if (activity.userId.equals(activity.groupInfo.getGroupUserid())) {
                activity.isCreator = true;
                // A redPacket value of "0" leaves the creator without owner rights; any other
                // value makes the creator the owner.
                if (activity.groupInfo.getRedPacket().equals("0")) {
                    activity.isOwner = false;
                } else {
                    activity.isOwner = true;
                }
            }
            activity.showGroupInfo();
            // showGroupInfo has already run when this check sends the user to the removed-from-group
            // notice, so a missing group creator id means the user is no longer a member.
            if (activity.groupInfo == null || activity.groupInfo.getGroupUserid() == null) {
                activity.showRemovedFromGroup(activity.getString(R.string.been_removed_from_group));
                return;
            }
        }
        // With an empty or missing user list the grid, subtitle and onLoadingTimeout are all left
        // untouched.
        if (response != null && response.getCode() == 1 && response.getUser_list() != null && response.getUser_list().size() > 0) {
            // The list is cast to ArrayList so that tiles can be appended to it in place below.
            activity.userList = (ArrayList<UserListBean>) response.getUser_list();
            // memberCount is taken before the action tiles are appended, so it counts only real
            // members.
            activity.memberCount = activity.userList.size();
            // Members are saved and moved before any tile beans are appended, so the database
            // holds only real users.
            activity.saveMembersToDb(activity.userList);
            activity.moveSelfToFront(activity.userList);
            if (activity.isCreator) {
                // A creator sees at most 18 members plus an add tile and a delete tile, 20 tiles
                // in all, and the more-members link shows once the list is capped.
                if (activity.userList.size() < 18) {
                    // Type "1" marks the add tile and type "2" the delete tile; these beans carry
                    // no user data.
                    UserListBean addBean = new UserListBean();
                    addBean.setType("1");
                    activity.userList.add(addBean);

                    UserListBean delBean = new UserListBean();
                    delBean.setType("2");
                    activity.userList.add(delBean);
                    activity.memberAdapter.setMembers(activity.userList);
                    // Everything fits in this case, for example 10 members plus 2 tiles, so the
                    // more-members link is hidden.
                    activity.morePersonalLayout.setVisibility(View.GONE);
                } else {
                    // subList is a view of userList, so adding tiles to it also inserts them into
                    // userList at index 18.
                    List<UserListBean> userListBeans = activity.userList.subList(0, 18);

                    UserListBean addBean = new UserListBean();
                    addBean.setType("1");
                    userListBeans.add(addBean);

                    UserListBean delBean = new UserListBean();
                    delBean.setType("2");
                    userListBeans.add(delBean);
                    activity.memberAdapter.setMembers(userListBeans);
                    activity.morePersonalLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Other members get no delete tile, so up to 19 members plus the add tile, again
                // 20 tiles at most.
                if (activity.userList.size() < 19) {
                    UserListBean addBean = new UserListBean();
                    addBean.setType("1");
                    activity.userList.add(addBean);
                    activity.memberAdapter.setMembers(activity.userList);
                } else {
                    // For example, 25 members become the first 19 plus the add tile, 20 tiles in
                    // all, and the more link is shown.
                    List<UserListBean> userListBeans = activity.userList.subList(0, 19);

                    UserListBean addBean = new UserListBean();
                    addBean.setType("1");
                    userListBeans.add(addBean);
                    activity.memberAdapter.setMembers(userListBeans);
                    activity.morePersonalLayout.setVisibility(View.VISIBLE);
                }
            }
            // five members per row
            int rows = activity.memberAdapter.getDataList().size() % 5 == 0 ? (activity.memberAdapter.getDataList().size() / 5) : ((int) (activity.memberAdapter.getDataList().size() / 5.0) + 1);
            // The height is fixed at rows times memberItemHeight so that every row of tiles gets
            // its full item height.
            LinearLayout.LayoutParams memberRecyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * activity.memberItemHeight);
            activity.memberRecycler.setLayoutParams(memberRecyclerParams);
            // The subtitle shows the real member total, not the capped tile count: a creator with
            // 30 members sees (30) but only 18 member tiles.
            activity.subtitleText.setText("(" + activity.memberCount + ")");

            activity.onLoadingTimeout(1.0);
        }
    }


    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // A failed request leaves the flags, the list and the grid as they were.
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
