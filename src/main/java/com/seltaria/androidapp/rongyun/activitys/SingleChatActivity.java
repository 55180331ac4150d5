/*
 * Shows a private or group conversation by embedding ChatConversationFragment, driven by the URI
 * the activity is opened with. initPage parses the conversation type, target id and title from
 * that URI, chooses the plugin mode for the input panel and adds the fragment. It then either
 * connects to RongIM or, if already connected, calls loadConversation, which checks friendship for
 * private chats or fetches group details. Fields such as targetId, title, currentUserId and
 * senderId are shared with the callbacks, handler and red-packet receiver that are given this
 * activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.rongyun.ChatExtensionModule;
import com.seltaria.androidapp.rongyun.bean.GroupDetailInfo;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.rongyun.chat.ChatConversationFragment;
import com.seltaria.androidapp.rongyun.message.RedPacketMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 描述：单聊和群聊的会话页，由rong://包名/conversation/类型?targetId=…打开
 */
public class SingleChatActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    Handler handler;
    Conversation.ConversationType conversationType;
    String targetId;
    String title;
    TextView titleView;
    boolean isFriend;
    // 当前用户、红包发送人、是否群主
    String currentUserId;
    /**
     * Starts empty and is set from the conversation's sender when a red-packet broadcast is
     * accepted.
     */
    String senderId = "";
    /**
     * Set in updateGroupInfo; true only when currentUserId equals the group's owner id.
     */
    boolean isCreateId;
    String redPacketId;
    String typingText;
    String onlineText;
    /**
     * Emptied and refilled by updateMemberList; never null.
     */
    List<UserListBean> members = new ArrayList<>();
    ChatConversationFragment fragment;
    private OpenRedPacketReceiver redPacketReceiver;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_single_chat);
        context = this;
        handler = new SingleChatHandler(this);
        redPacketReceiver = new OpenRedPacketReceiver();
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only this app's
        // broadcasts reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(redPacketReceiver, new IntentFilter("openRedPacket"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(redPacketReceiver, new IntentFilter("openRedPacket"));
        }
        titleView = (TextView) findViewById(R.id.tv_single_chat_title);
        findViewById(R.id.iv_single_chat_back).setOnClickListener(this);
        findViewById(R.id.iv_single_chat_more).setOnClickListener(this);
        typingText = getString(R.string.other_side_typing);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        currentUserId = sp.getString("userid", "");
        Uri uri = getIntent().getData();
        // Without a URI or a last path segment, the activity finishes at once.
        if (uri == null || uri.getLastPathSegment() == null) {
            finish();
            return;
        }
        // The segment is upper-cased with Locale.US to match an enum constant, so "private"
        // becomes PRIVATE and "group" becomes GROUP. Any name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
        onlineText = title;
        titleView.setText(title);
        // 红包群的"+"面板提供红包
        GroupInfoBean group = new GroupInfoBean();
        if (conversationType == Conversation.ConversationType.GROUP) {
            // Only group conversations read the stored group record; for other types the bean
            // stays as newly built.
            group.getInfoToDb(targetId);
        }
        // Mode 2 applies only when the bean's type is "1"; any other value gives 0.
        ChatExtensionModule.pluginMode = "1".equals(group.getType()) ? 2 : 0;
        fragment = new ChatConversationFragment();
        fragment.setUri(uri);
        String messageId = uri.getQueryParameter("messageId");
        if (!TextUtils.isEmpty(messageId)) {
            // The id must be a decimal long, or parseLong throws NumberFormatException.
            fragment.scrollToMessage(Long.parseLong(messageId));
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_single_chat, fragment).commit();
        RongIMClient.setTypingStatusListener(new TypingStatusChangeListener(this));
        // When not connected, the stored rongyuntoken (empty if absent) is used and
        // SingleChatConnectCallback takes over. Otherwise the conversation data is loaded straight
        // away.
        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongIM.connect(sp.getString("rongyuntoken", ""), new SingleChatConnectCallback(this));
        } else {
            loadConversation(conversationType, targetId);
        }
    }

    //加载会话相关信息：私聊校验好友，群聊加载群信息
    void loadConversation(Conversation.ConversationType type, String id) {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("access_token", sp.getString("access_token", ""));
        // Only PRIVATE and GROUP send a request; other conversation types get no friend or group
        // data.
        if (type == Conversation.ConversationType.PRIVATE) {
            params.put("userid", currentUserId);
            params.put("friendid", id);
            HttpHelper.request(HttpMethod.GET, this, "https://api.app-server.example/rongcloud/userinfo/is_friend", params, new SingleChatFriendCheckCallback(this));
        } else if (type == Conversation.ConversationType.GROUP) {
            params.put("groupid", id);
            HttpHelper.request(HttpMethod.GET, this, "https://api.chatservice.example/rongcloud/groupinfo/info", params, new GroupDetailCallback(this));
        }
    }

    //对方停止输入后恢复标题
    void loadMessages(Conversation.ConversationType type, String id) {
        titleView.setText(title);
    }

    void onConnectError() {
        showToast(getString(R.string.connect_network_fails));
    }

    void onGroupDetailError() {
        showToast(getString(R.string.loading_fails));
    }

    void showToast(String msg) {
        AppUtils.showWarningSnackbarTimed(context, msg, 1.0);
    }

    void dismissRedPacketLoading() {
        hideLoading();
    }

    //查询红包详情后打开红包
    void openRedPacket(String paymentId, boolean delayed) {
        RequestParams params = new RequestParams();
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("payment_id", paymentId);
        // delayed is passed through to RedPacketDetailCallback unchanged.
        HttpHelper.request(HttpMethod.POST, this, "http://api.sample-host.example/wallet/userinfo/redpacket_detail", params, new RedPacketDetailCallback(this, delayed));
    }

    void showRedPacketStatus(View view, String status) {
        // Status "3" picks one message; any other status, including null, picks the other. The
        // view argument is not used.
        showToast(getString("3".equals(status) ? R.string.not_draw_fall_back : R.string.not_exsice_redpacket));
    }

    //退出群组
    void quitGroup() {
        RequestParams params = new RequestParams();
        // The user id is sent as a one-element array, and the reply goes to SilentHttpCallback.
        params.put("userid", new String[]{currentUserId});
        params.put("groupid", targetId);
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        HttpHelper.request(HttpMethod.POST, this, "https://api.groupchat.example/rongcloud/groupinfo/quit", params, new SilentHttpCallback(this));
    }

    void updateMemberList(List<UserListBean> users) {
        members.clear();
        members.addAll(users);
    }

    //为@功能提供群成员
    void updateGroupMembers(List<UserListBean> users) {
        List<UserInfo> userInfos = new ArrayList<>();
        for (UserListBean user : users) {
            // A missing avatar becomes Uri.parse(""), an empty URI, rather than null.
            userInfos.add(new UserInfo(user.getUserId(), user.getRealName(), Uri.parse(user.getAvatar() == null ? "" : user.getAvatar())));
        }
        // Each call installs a new provider holding this list.
        RongIM.getInstance().setGroupMembersProvider(new GroupMembersProvider(this, userInfos));
    }

    void updateGroupInfo(GroupDetailInfo.ApiListBean info) {
        // currentUserId defaults to "" and is never null here, so equals is safe to call.
        isCreateId = currentUserId.equals(info.getGroupUserid());
        // An empty group name keeps the title taken from the URI.
        if (!TextUtils.isEmpty(info.getGroupName())) {
            title = info.getGroupName();
            onlineText = title;
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered early in initPage, before the possible early finish, so there
        // is always one to unregister here.
        unregisterReceiver(redPacketReceiver);
    }

    //点击本会话的红包消息后打开红包
    private class OpenRedPacketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Conversation conversation = intent.getParcelableExtra("conversation");
            RedPacketMessage redPacketMessage = intent.getParcelableExtra("redPacketMessage");
            // Broadcasts for other conversations are ignored by comparing targetId. senderId is
            // set before the request is sent.
            if (conversation != null && redPacketMessage != null && conversation.getTargetId().equals(targetId)) {
                senderId = conversation.getSenderUserId();
                openRedPacket(redPacketMessage.getOrderId(), false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_single_chat_back:
                finish();
                break;
            case R.id.iv_single_chat_more:
                Intent intent;
                // Group chats open the group settings with the group id; every other type opens
                // personal settings with targetId as the visited user.
                if (conversationType == Conversation.ConversationType.GROUP) {
                    intent = new Intent(context, GroupSettingActivity.class);
                    intent.putExtra("groupId", targetId);
                } else {
                    intent = new Intent(context, PersonalSettingActivity.class);
                    intent.putExtra("visit_userid", targetId);
                }
                startActivity(intent);
                break;
        }
    }
}
