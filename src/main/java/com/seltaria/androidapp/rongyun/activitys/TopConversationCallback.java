/*
 * Reflects whether the group conversation is pinned in the settings screen's "top" switch by
 * copying Conversation.isTop() onto it.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class TopConversationCallback extends RongIMClient.ResultCallback {
    final GroupSettingActivity activity;

    TopConversationCallback(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onSuccess(Object o) {
        updateTopState((Conversation) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    public void updateTopState(Conversation conversation) {
        // A null conversation leaves the switch unchanged. An error is ignored the same way.
        if (conversation != null) {
            //是否置顶
            activity.topSwitch.setChecked(conversation.isTop());
        }
    }
}
