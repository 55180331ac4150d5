/*
 * Handles the server reply to a group-creation request made from the friend picker. A code-1 reply
 * either opens the new group chat and closes the picker or, in share mode, stores the new group as
 * the share target and opens the share dialog. Any other reply shows a warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.rongyun.utils.RongMessageSender;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class CreateGroupCallback extends ResponseCallback2 {
    final SelectFriendsActivity activity;
    final String targetId;
    /**
     * Fills the red-packet group title of the chat opened after creation.
     */
    final String ownerName;

    CreateGroupCallback(SelectFriendsActivity selectFriendsActivity, String targetId, String ownerName) {
        this.activity = selectFriendsActivity;
        this.targetId = targetId;
        this.ownerName = ownerName;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        MsgInfo msgInfo = new Gson().fromJson(responseString, MsgInfo.class);
        if (msgInfo == null || msgInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.create_group_fail), 1.5d);
        } else if (!this.activity.isShare) {
            // Inserts a local notice into the new group: the i_create text followed by the
            // red-packet or common group label, chosen by isRedPacket.
            RongMessageSender.getInstance().insertInfoMessage(Conversation.ConversationType.GROUP, msgInfo.getGroupId(), this.targetId, new StringBuilder().append(this.activity.getString(R.string.i_create)).append(this.activity.isRedPacket ? this.activity.getString(R.string.redpocket_group) : this.activity.getString(R.string.common_group)).toString());
            // Red-packet groups get a title formatted with ownerName; common groups use the fixed
            // common_group label.
            RongIM.getInstance().startGroupChat(this.activity, msgInfo.getGroupId(), this.activity.isRedPacket ? this.activity.getString(R.string.whose_redpocket_group, this.ownerName) : this.activity.getString(R.string.common_group));
            this.activity.hideLoading();
            this.activity.finish();
        } else {
            this.activity.hideLoading();
            // In share mode the reply supplies the id and avatar, and the name is
            // group_conversation plus the member count in brackets; memberCount 4 gives the label
            // followed by (4).
            this.activity.targetUserId = msgInfo.getGroupId();
            SelectFriendsActivity selectFriendsActivity = this.activity;
            selectFriendsActivity.targetName = this.activity.getString(R.string.group_conversation) + "(" + this.activity.memberCount + ")";
            this.activity.targetAvatar = msgInfo.getImg();
            this.activity.showShareDialog(Conversation.ConversationType.GROUP);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // A network failure only warns; finish is not called, so the picker stays open.
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
