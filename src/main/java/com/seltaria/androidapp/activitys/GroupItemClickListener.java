/*
 * Handles a tap on a group row in MonkRedPacketActivity's red-packet list, reaching the activity
 * through the GroupRedPacketCallback that installed it. A member goes straight into the group
 * chat; anyone else goes to the join screen with the group id.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;

import com.seltaria.androidapp.adapter.MonkRedPacketGroupAdapter;
import com.seltaria.androidapp.bean.monk.MonkGuoupRedPacketInfo;
import com.seltaria.androidapp.rongyun.activitys.AddGroupActivity;

import io.rong.imkit.RongIM;

class GroupItemClickListener implements MonkRedPacketGroupAdapter.OnGroupClickListener {
    final GroupRedPacketCallback parent;
    GroupItemClickListener(GroupRedPacketCallback groupRedPacketCallback) {
        this.parent = groupRedPacketCallback;
    }

    @Override
    public void onGroupClick(MonkGuoupRedPacketInfo.ApiListBean apiListBean) {
        // Membership is the string "1", and any other value, including null, counts as not a
        // member. Putting the constant first avoids dereferencing a null value.
        if ("1".equals(apiListBean.getIs_members())) {
            RongIM.getInstance().startGroupChat(parent.activity, apiListBean.getGroupId(), apiListBean.getGroupName());
        } else {
            Intent intent = new Intent(parent.activity, AddGroupActivity.class);
            intent.putExtra("groupId", apiListBean.getGroupId());
            parent.activity.startActivity(intent);
        }
    }
}
