/*
 * Lets the user pick friends from a server-loaded list. Depending on the intent flags, the picks
 * create a group, start or share into a private chat, or get invited into an existing group.
 * readExtras sets the mode, the share receiver and views are prepared, and requestFriendList
 * fetches the friends. showSelectableFriends expects friendList to hold the response; it then
 * drops already-listed users, sorts the rest and fills the adapter, which tracks the checked
 * friends. onClick reads that selection to choose the action, and typing in the search box swaps
 * the adapter between allFriends and filteredFriends.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.SelectFriendsAdapter;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.utils.FriendsLetterComparator;
import com.seltaria.androidapp.rongyun.view.MessageShareDialog;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.SideBar;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择联系人页面
 */
public class SelectFriendsActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener, MessageShareDialog.ActionListener {
    /**
     * When true, a header row that opens the group picker is added to the list, and a single pick
     * in create mode opens the share dialog instead of a chat.
     */
    boolean isShare;
    /**
     * targetAvatar, targetName and targetUserId are filled from the picked friend just before
     * showShareDialog passes them to the dialog.
     */
    String targetAvatar;
    String targetName;
    String targetUserId;
    private TextView headerNameView;
    SideBar sideBar;
    private TextView dialogView;
    ListView friendListView;
    private EditText searchEdit;
    TextView noFriendView;

    private ShareFinishReceiver shareFinishReceiver;
    private MessageContent messageContent;
    List<FriendsInfo.ApiListBean> friendList;
    SelectFriendsAdapter friendAdapter;
    private boolean isCreate; // 判断是否是建群
    private TextView rightButton;
    boolean isRedPacket; // 是否群红包
    String groupId;
    /**
     * Member count of the last createGroup call. It includes the current user and, in personal
     * mode, visitUserId.
     */
    int memberCount;
    private String visitUserId;
    private boolean isPersonal;
    private String title;
    private String groupName;
    private List<FriendsInfo.ApiListBean> allFriends; // 未过滤前的集合
    private List<FriendsInfo.ApiListBean> filteredFriends; //过滤后的集合
    private FriendsLetterComparator pinyinComparator;
    /**
     * Ids to hide from the list. In personal create mode they are replaced by a list holding only
     * visitUserId.
     */
    ArrayList<String> userIds;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_select_friends);
        // Extras must be read before initViews, because isShare decides whether the share header
        // is added.
        readExtras();
        registerShareReceiver();
        initViews();
        requestFriendList();
    }

    private void readExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        isPersonal = intent.getBooleanExtra("isPersonal", false);
        visitUserId = intent.getStringExtra("visit_userid");
        isCreate = intent.getBooleanExtra("isCreate", false);
        isRedPacket = intent.getBooleanExtra("isRedPacket", false);
        userIds = intent.getStringArrayListExtra("userids");
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        isShare = intent.getBooleanExtra("isShare", false);
        messageContent = intent.getParcelableExtra("messageContent");
        // Personal group creation ignores any passed userids and hides only the visited user, whom
        // createGroup always puts into the member array.
        if (isCreate && isPersonal) {
            userIds = new ArrayList<String>();
            userIds.add(visitUserId);
        }
    }

    private void initViews() {

        // Inflated without a parent. Its share item is wired here, but the row only appears when
        // isShare adds it as the list header.
        View mView = LayoutInflater.from(this).inflate(R.layout.select_friends_head, null);
        mView.findViewById(R.id.item_share_chat).setOnClickListener(this);

        headerNameView = findViewById(R.id.head_comment_name);
        headerNameView.setText(title);
        rightButton = findViewById(R.id.select_right);
        rightButton.setOnClickListener(this);
        // The right button starts disabled, and the adapter receives the button below.
        rightButton.setEnabled(false);
        findViewById(R.id.chat_back_rl).setOnClickListener(this);

        LinearLayout parentLayout = findViewById(R.id.parent);
        friendListView = findViewById(R.id.dis_friendlistview);
        if (isShare) {
            friendListView.addHeaderView(mView);
        }

        noFriendView = findViewById(R.id.dis_show_no_friend);
        searchEdit = findViewById(R.id.select_edit);
        searchEdit.addTextChangedListener(this);
        sideBar = findViewById(R.id.dis_sidrbar);
        dialogView = findViewById(R.id.dis_dialog);
        sideBar.setTextView(dialogView);
        sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));

        friendAdapter = new SelectFriendsAdapter(this, rightButton,parentLayout,friendListView);
        friendListView.setAdapter(friendAdapter);
        pinyinComparator = FriendsLetterComparator.getInstance();
        // Both lists start empty, so search and showSelectableFriends can add to and clear them
        // before any data arrives.
        allFriends =new ArrayList<>();
        filteredFriends =new ArrayList<>();
    }

    /**
     * 请求好友列表
     */
    private void requestFriendList() {
        // With no network a warning is shown and the method stops. With a missing token or user id
        // it returns silently and shows no loading message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        //获取已经登录过的账户信息；
        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = userInfo.getString("access_token", null);
        String userid = userInfo.getString("userid", null);
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(userid)) {
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("access_token", access_token);
        HttpHelper.request(HttpMethod.GET, this, "http://api.chatservice.example/rongcloud/userinfo/friend_list",
                requestParams, new FriendsLoadCallback(this));
    }

    /**
     * A friend is kept only when userIds is non-null and lacks that friend's id; for example,
     * userIds [u1] with friends u1 and u2 leaves [u2]. Non-personal group creation then replaces
     * this with the whole friendList, so allFriends becomes the same list object and is sorted in
     * place.
     */
    final void showSelectableFriends() {
        for (int i = 0; i < friendList.size(); i++) {
            FriendsInfo.ApiListBean friend = friendList.get(i);
            // The spelling is computed for every friend, kept or not, before sorting and filtering
            // use it.
            friend.setLeeterSpelling();
            //将已经选过的人隐藏，去除已经选过的成员
            if (userIds != null && !userIds.contains(friend.getUserId())){
                allFriends.add(friend);
            }
        }
        //  建群直接显示所有好友
        if (isCreate && !isPersonal){
            allFriends = friendList;
        }
        Collections.sort(allFriends, pinyinComparator);
        friendAdapter.addFriends(allFriends);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_right:
                // Personal create always creates a group, even with no picks. Plain create needs
                // two or more picks for a group and exactly one for a chat or share, and does
                // nothing with none. Any other mode invites the picks into groupId.
                List<FriendsInfo.ApiListBean> selectedList = friendAdapter.getSelectedFriends();
                if (isPersonal && isCreate) { // 个性化设置之创建群
                    createGroup();
                } else if (isCreate) {// 群聊 （1）创建群 （2）单人聊天
                    if (selectedList.size() > 1) { // 创建群
                        createGroup();
                    } else if (selectedList.size() == 1) {
                        FriendsInfo.ApiListBean friend = selectedList.get(0);
                        if (!isShare) {
                            RongIM.getInstance().startPrivateChat(this, friend.getUserId(), friend.getRealName());
                        } else {
                            targetUserId = friend.getUserId();
                            // The dialog shows the friend's rename when it is non-empty, and the
                            // real name otherwise.
                            targetName = TextUtils.isEmpty(friend.getRename()) ? friend.getRealName() : friend.getRename();
                            targetAvatar = friend.getAvatar();
                            showShareDialog(Conversation.ConversationType.PRIVATE);
                        }
                    }
                } else { // 已经在群中，邀请进去群
                    addFriendsToGroup();
                }
                break;
            case R.id.chat_back_rl:
                // The keyboard is hidden before finishing so it does not stay open after the page
                // closes.
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            case R.id.item_share_chat:
                // Opens the group picker, carrying the same share flag and message content.
                Intent intent = new Intent(this, MyGroupActivity.class);
                intent.putExtra("isShare", isShare);
                intent.putExtra("messageContent", messageContent);
                startActivity(intent);
                break;
        }
    }


    /**
     * 添加好友至群聊
     */
    private void addFriendsToGroup() {
        // Applies the same network and credential guards as requestFriendList. It then posts the
        // picked ids as userid_array together with the current user id, groupId and groupName, and
        // passes friendCount to the callback.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        //获取已经登录过的账户信息；
        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = userInfo.getString("access_token", null);
        String userid = userInfo.getString("userid", null);
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(userid)) {
            return;
        }
        String adding = getString(R.string.adding_contact);
        showLoadingMessage(adding);
        List<FriendsInfo.ApiListBean> selectedList = friendAdapter.getSelectedFriends();
        int friendCount = selectedList.size();
        String[] userids = new String[friendCount];
        for (int i = 0; i < friendCount; i++) {
            FriendsInfo.ApiListBean itemCache = selectedList.get(i);
            userids[i] = itemCache.getUserId();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("userid_array", userids);
        requestParams.put("groupid", groupId);
        requestParams.put("groupname", groupName);
        requestParams.put("access_token", access_token);
        HttpHelper.request(HttpMethod.POST, this, "http://api.chatservice.example/rongcloud/groupinfo/add_1_4_0",
                requestParams, new GroupInviteCallback(this, friendCount));
    }

    /**
     * 创建群命令发送到服务器
     */

    private void createGroup() {
        // Builds the member array with the current user first and the picked friends after.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        //获取已经登录过的账户信息；

        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = userInfo.getString("access_token", null);
        String userId = userInfo.getString("userid", null);
        String realName = userInfo.getString("realname", "");
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(userId)) {
            return;
        }
        String creating = getString(R.string.creating_group);
        showLoadingMessage(creating);
        List<FriendsInfo.ApiListBean> selectedList = friendAdapter.getSelectedFriends();
        String[] userids;
        // Example: personal mode with 3 picks gives memberCount 5 and [self, visitUserId, p1, p2,
        // p3]. Otherwise 3 picks give memberCount 4 and [self, p1, p2, p3].
        if (isCreate && isPersonal) {
            memberCount = selectedList.size() + 2;
            userids = new String[memberCount];
            userids[0] = userId;
            userids[1] = visitUserId;
            for (int j = 0; j < memberCount - 2; j++) {
                FriendsInfo.ApiListBean itemCache = selectedList.get(j);
                userids[j + 2] = itemCache.getUserId();
            }
        } else {
            memberCount = selectedList.size() + 1;
            userids = new String[memberCount];
            userids[0] = userId;
            for (int j = 0; j < memberCount - 1; j++) {
                FriendsInfo.ApiListBean itemCache = selectedList.get(j);
                userids[j + 1] = itemCache.getUserId();
            }
        }
        RequestParams requestParams1 = new RequestParams();
        requestParams1.put("userid", userids);
        requestParams1.put("access_token", access_token);
        // The red-packet flag is sent as the string 1 or 0.
        requestParams1.put("redpacket", isRedPacket ? "1" : "0");

        HttpHelper.request(HttpMethod.POST, this, "http://api.chatservice.example/rongcloud/groupinfo/create",
                requestParams1, new CreateGroupCallback(this, userId, realName));
    }

    void showShareDialog(Conversation.ConversationType targetType) {
        MessageShareDialog dialog = new MessageShareDialog(this);
        dialog.setListener(this);
        // The target fields must already be set when this is called; the conversation type is
        // passed through unchanged.
        dialog.bindMessage(messageContent, targetUserId, targetAvatar, targetName, targetType);
        dialog.show();
    }

    @Override
    public void onCancel(MessageShareDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(MessageShareDialog dialog) {
        Toast.makeText(this, getString(R.string.has_shared), Toast.LENGTH_SHORT).show();
        // The broadcast reaches ShareFinishReceiver, so every live instance of this activity
        // finishes, not only this one.
        sendBroadcast(new Intent("shareFinish"));
        dialog.dismiss();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptiness is tested on the untrimmed text. Whitespace-only input therefore filters with
        // an empty keyword, which every non-null name contains.
        String content = editable.toString().trim();
        if (TextUtils.isEmpty(editable)) {
            friendAdapter.clearFriends(false);
            friendAdapter.updateKeyword();
            friendAdapter.addFriends(allFriends);
        } else {
            filterFriends(content);
            friendAdapter.clearFriends(false);
            friendAdapter.updateKeyword();
            friendAdapter.addFriends(filteredFriends);
        }
    }

    /**
     * Case-sensitive substring match on rename, real name or name spelling, kept in allFriends
     * order. Because && binds tighter than ||, each null check guards only its own field.
     */
    private void filterFriends(String keyword) {
        filteredFriends.clear();
        for (int i = 0; i < allFriends.size(); i++) {
            FriendsInfo.ApiListBean friend = allFriends.get(i);
            String nameSpelling = friend.getNameSpelling();
            String realName = friend.getRealName();
            String rename = friend.getRename();
            if (rename != null && rename.contains(keyword) ||
                    realName != null && realName.contains(keyword) ||
                    nameSpelling != null && nameSpelling.contains(keyword)) {
                filteredFriends.add(friend);
            }
        }
    }


    @Override
    protected void handleMessage2(Message msg) {
        // A message with what 0 finishes the page; other codes are ignored.
        switch (msg.what) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initPage and cancels the HTTP requests started with
        // this activity.
        unregisterReceiver(shareFinishReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void registerShareReceiver() {
        shareFinishReceiver = new ShareFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shareFinish");
        registerReceiver(shareFinishReceiver, intentFilter);
    }
    /**
     * Finishes the activity only for a non-null intent carrying the shareFinish action.
     */
    private class ShareFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent intent) {
            if ((intent != null) &&
                    (intent.getAction().equals("shareFinish"))) {
                finish();

            }
        }
    }
}
