/*
 * Supplies the RongIM kit with a fixed member list for the group open in SingleChatActivity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imkit.RongIM;

import java.util.List;

class GroupMembersProvider implements RongIM.IGroupMembersProvider {

    final SingleChatActivity activity;
    final List members;

    GroupMembersProvider(SingleChatActivity act, List members) {
        this.activity = act;
        this.members = members;
    }

    @Override
    public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
        // Requests for any other group id get no callback at all.
        if (s.equals(activity.targetId)) {
            iGroupMemberCallback.onGetGroupMembersResult(members);
        }
    }
}
