/*
 * Shows and edits the settings of one group conversation whose id arrives in the launching
 * intent's "groupId" extra. initPage registers a broadcast receiver, binds the views and asks the
 * IM client for the conversation's pinned and notification state. loadSetupInfo then fetches the
 * group and its members from the server, filling groupInfo, userList and the isOwner and isCreator
 * flags. Click handlers, dialogs and database writes all read that shared state. Member tile taps
 * come back from GroupMemberAdapter through onMemberClick, and every other row goes through one
 * onClick switch. Broadcasts about group changes from other screens update the views or trigger a
 * full reload.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.DiscoveryExerciseVPActivity;
import com.seltaria.androidapp.activitys.GroupPaymentHistoryActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.bean.ResultInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.adapter.GroupMemberAdapter;
import com.seltaria.androidapp.rongyun.bean.GroupDetailInfo;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.JsonUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.HttpResponseHandler;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view bound in readGroupIdAndSetUpViews and showGroupInfo,
 * and as the member adapter's listener so tile taps reach onMemberClick.
 */
public class GroupSettingActivity extends BaseFrameActivity implements View.OnClickListener, GroupMemberAdapter.OnMemberClickListener {

    /**
     * Divisor used only when sizing the recycler height in loadSetupInfo: the number of entries
     * counted per row in that calculation.
     */
    private final int spanCount = 4;

    /**
     * Serves both as the request code for the notice screen and as the result code set on the way
     * back after a reload; onActivityResult matches request 10 against it.
     */
    private final int resultCode = 10;

    LinearLayout morePersonalLayout;

    RecyclerView memberRecycler;

    /**
     * 显示在界面上的成员列表的个数
     */
    int memberCount;

    GroupMemberAdapter memberAdapter;

    String groupId;

    String userId;

    /**
     * True when the stored user id equals the group's groupUserid; gates renaming the group, the
     * remove-member tile and writing a notice.
     */
    boolean isCreator;

    /**
     * True when the stored user id equals the group's userid field; turns the quit button into
     * dismiss and shows the silence row.
     */
    boolean isOwner;

    private TextView groupNicknameText, userNicknameText;

    private String realName;

    private ImageView avatarImage;

    private RelativeLayout avatarParentLayout;

    String groupName;

    private String groupImageUrl;

    /**
     * 群聊成员的实体列表
     */
    ArrayList<UserListBean> userList;

    /**
     * 群组信息的实体
     */
    GroupDetailInfo.ApiListBean groupInfo;

    private TextView titleText;

    TextView subtitleText;

    private TextView noticeText, noticeTipText;

    /**
     * Pixel height of one tile row, computed once in readGroupIdAndSetUpViews and multiplied by
     * the row count after each load.
     */
    int memberItemHeight;

    private String notice;

    /**
     * Ids of loaded members, passed to the more-members screen; loadSetupInfo clears it first so a
     * reload does not add the same ids twice.
     */
    ArrayList<String> filterUserIds;

    Switch silencedSwitch, topSwitch, notifySwitch;

    /**
     * Set after a changeGroup broadcast triggers a reload; makes the back button report resultCode
     * to the caller.
     */
    private boolean needRefresh;

    /**
     * Mirrors whether the group's redPacket value is "1"; passed to the QR code screen.
     */
    private boolean isRedGroup;

    /**
     * Order matters: the layout must exist before views are looked up, and
     * readGroupIdAndSetUpViews must create groupId, filterUserIds, memberAdapter and
     * memberItemHeight before loadSetupInfo uses them.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_setting);
        registerChangeReceiver();
        readGroupIdAndSetUpViews();
        loadSetupInfo();
    }

    /**
     * Fetches group details and members, then rebuilds the member grid and every group-dependent
     * row. It resets filterUserIds, isCreator and memberCount first because it also runs again on
     * each changeGroup broadcast. Without a network it only shows a warning, and without a stored
     * token or user id it returns silently.
     */
    private void loadSetupInfo() {
        filterUserIds.clear();
        isCreator = false;
        memberCount = 0;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string
                    .connect_network), 1.0);
            return;
        }
        SharedPreferences p = getSharedPreferences("user_info", MODE_PRIVATE);
        final String accessToken = p.getString("access_token", null);
        // userId is cached in the field here; toggleGroupSilence, dismissGroup, quitGroup and the
        // nickname receiver all rely on this assignment.
        userId = p.getString("userid", null);
        realName = p.getString("realname", "");
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        RequestParams params = new RequestParams();
        params.put("groupid", groupId);
        params.put("userid", userId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.GET, this,
                "https://api.groupchat.example/rongcloud/groupinfo/setup_info", params, new
                HttpResponseHandler() {

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        GroupDetailInfo info = JsonUtils.parse(content, GroupDetailInfo.class);
                        if (info.isApiSuccess()) {
                            groupInfo = info.getApiList();
                            String owner = groupInfo.getUserid();
                            // An empty user id can match no owner id, so both roles stay false.
                            if (TextUtils.isEmpty(userId)) {
                                isOwner = false;
                                isCreator = false;
                            } else {
                                isOwner = userId.equals(owner);
                                isCreator = userId.equals(groupInfo.getGroupUserid());
                            }
                            // A missing member list is treated like a failed call: warning, then
                            // the screen closes.
                            userList = info.getUserList();
                            if (userList == null) {
                                AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                        .group_load_failure), 1.0);
                                finish();
                            } else {
                                // The creator is moved first before the placeholder tiles are
                                // appended, so the placeholders always stay at the end.
                                moveSelfToFront(userList);
                                // Appends placeholder entries after the real members. Type "1" is
                                // the tile onMemberClick turns into an invite. Type "2" is added
                                // only for the creator and opens the remove-member screen.
                                UserListBean first = new UserListBean();
                                first.setType("1");
                                userList.add(first);
                                if (isCreator) {
                                    UserListBean last = new UserListBean();
                                    last.setType("2");
                                    userList.add(last);
                                }
                                memberAdapter.addItems(userList);
                                // Subtracts the placeholders to get the real member count; e.g. 6
                                // members seen by the creator give 8 entries and 8 - 2 = 6.
                                memberCount = userList.size() - (isCreator ? 2 : 1);
                                if (memberCount < 0) {
                                    memberCount = 0;
                                }
                                memberAdapter.notifyDataSetChanged();
                                // Rows are the ceiling of entries / spanCount; e.g. 9 entries give
                                // 9 / 4 = 2 with a remainder, so 3 rows and a height of 3 *
                                // memberItemHeight.
                                ViewGroup.LayoutParams p = memberRecycler.getLayoutParams();
                                int line;
                                if (userList.size() % spanCount == 0) {
                                    line = userList.size() / spanCount;
                                } else {
                                    line = userList.size() / spanCount + 1;
                                }
                                p.height = memberItemHeight * line;
                                memberRecycler.setLayoutParams(p);
                                showGroupInfo();
                                // Runs after showGroupInfo because saveGroupToDb inside it stores
                                // groupName and groupImageUrl, which showGroupInfo sets.
                                onMembersLoaded(userList);
                                hideLoading();
                            }
                        } else {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                    .group_load_failure), 1.0);
                            finish();
                        }
                    }
                });
    }

    /**
     * Moves the group creator to the head of the list.
     */
    void moveSelfToFront(ArrayList<UserListBean> list) {
        String id = groupInfo.getGroupUserid();
        // Only the first match moves. Removing it and reinserting at 0 keeps the others in order,
        // and a creator already at index 0, or absent, leaves the list unchanged.
        for (int i = 0; i < list.size(); i++) {
            UserListBean bean = list.get(i);
            String userId = bean.getUserId();
            if (userId.equals(id)) {
                if (i != 0) {
                    list.remove(bean);
                    list.add(0, bean);
                }
                break;
            }
        }
    }

    /**
     * Receives userList with its placeholders. It persists the entries, collects every non-empty
     * id into filterUserIds, announces the count, then stores the group row.
     */
    private void onMembersLoaded(List<UserListBean> list) {
        saveMembersToDb(list);
        for (int i = 0; i < list.size(); i++) {
            UserListBean bean = list.get(i);
            String id = bean.getUserId();
            if (!TextUtils.isEmpty(id)) {
                filterUserIds.add(id);
            }
        }
        // Broadcasts the visible member count under the groupChangeNum action; dismissGroup and
        // quitGroup send the same action with 0.
        Intent intent = new Intent("groupChangeNum");
        intent.putExtra("inNumber", memberCount);
        sendBroadcast(intent);
        saveGroupToDb();
    }

    /**
     * For each entry, deletes any row with the same group and user id in groupManager before
     * inserting, so repeated loads do not stack duplicate rows. All writes sit between
     * transact(true) and transact(false).
     */
    void saveMembersToDb(List<UserListBean> list) {
        DatabaseManager manager = DatabaseManager.getInstance(this);
        manager.transact(true);
        for (int i = 0; i < list.size(); i++) {
            UserListBean bean = list.get(i);
            ContentValues values = new ContentValues();
            values.put("groupId", groupId);
            values.put("userId", AppUtils.nullToEmpty(bean.getUserId()));
            values.put("name", AppUtils.nullToEmpty(bean.getRealName()));
            values.put("avatar", AppUtils.nullToEmpty(bean.getAvatar()));
            values.put("displayName", AppUtils.nullToEmpty(bean.getNickName()));
            manager.delete("groupManager", "groupId=? and userId=?", groupId, AppUtils.nullToEmpty
                    (bean.getUserId()));
            manager.insert("groupManager", null, values);
        }
        manager.transact(false);
        manager.close();
    }

    /**
     * Fills every group-dependent view from groupInfo and attaches their listeners, so it can only
     * run after a successful load. An empty name falls back to the unnamed string.
     */
    final void showGroupInfo() {
        if (TextUtils.isEmpty(groupInfo.getGroupName())) {
            groupName = getString(R.string.unnamed);
        } else {
            groupName = groupInfo.getGroupName();
        }
        titleText.setText(groupName);
        groupNicknameText.setText(groupName);
        groupImageUrl = groupInfo.getGroupImg();
        if (TextUtils.isEmpty(groupImageUrl)) {
            avatarImage.setImageResource(R.mipmap.rc_default_group_portrait);
        } else {
            // Server paths without an http prefix are made absolute with ApiConfig.baseUrl; the
            // resulting groupImageUrl is reused by the avatar, rename and database code.
            if (!groupImageUrl.startsWith("http")) {
                groupImageUrl = ApiConfig.baseUrl + groupImageUrl;
            }
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(groupImageUrl, avatarImage, ImageOptions
                    .defaultOptions);
        }
        // The user's nickname in this group falls back to the real name stored in preferences.
        if (TextUtils.isEmpty(groupInfo.getNickName())) {
            userNicknameText.setText(realName);
        } else {
            userNicknameText.setText(groupInfo.getNickName());
        }

        // Only the creator gets a click handler on the group name, so only the creator reaches the
        // rename screen from it.
        if (isCreator) {
            groupNicknameText.setOnClickListener(this);
        }
        avatarParentLayout.setOnClickListener(this);
        userNicknameText.setOnClickListener(this);

        Button quitButton = (Button) findViewById(R.id.group_setting_quit);
        quitButton.setOnClickListener(this);
        // The owner sees dismiss wording, the divider and the silence row, and the parent layout
        // is reset to full width with wrapped height.
        if (isOwner) {
            quitButton.setText(getString(R.string.dissolve_quit));
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.group_silenced).setVisibility(View.VISIBLE);
            LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
            ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(p);
        } else {
            quitButton.setText(getString(R.string.delete_quit));
        }
        topSwitch.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);

        findViewById(R.id.group_notice).setOnClickListener(this);
        notice = groupInfo.getNotice();
        if (TextUtils.isEmpty(notice)) {
            noticeText.setVisibility(View.GONE);
            noticeTipText.setVisibility(View.VISIBLE);
        } else {
            noticeTipText.setVisibility(View.GONE);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        }

        findViewById(R.id.group_erweima).setOnClickListener(this);
        // The payment-history row shows only when redPacket is exactly "1". In that case a
        // silenced value of "0" shows as checked, matching toggleGroupSilence, which sends status
        // 0 for a checked switch.
        String value = groupInfo.getRedPacket();
        LinearLayout itemParent = (LinearLayout) findViewById(R.id.item_parent);
        itemParent.setOnClickListener(this);
        if (value != null && value.equals("1")) {
            isRedGroup = true;
            itemParent.setVisibility(View.VISIBLE);
            String silencedValue = groupInfo.getSilenced();
            silencedSwitch.setChecked(silencedValue != null && silencedValue.equals("0"));
        } else {
            isRedGroup = false;
            itemParent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the group id from the intent and binds views and listeners. It also creates
     * filterUserIds and the adapter that loadSetupInfo needs.
     */
    private void readGroupIdAndSetUpViews() {
        groupId = getIntent().getStringExtra("groupId");
        noticeTipText = (TextView) findViewById(R.id.group_notice_tig);
        findViewById(R.id.back_rl).setOnClickListener(this);
        memberRecycler = (RecyclerView) findViewById(R.id.group_setting_recycler);
        memberRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        memberRecycler.setNestedScrollingEnabled(false);
        // Measures one line of 12sp text so a row covers a tile a fifth of the screen wide, 15dp
        // of spacing and one label line; e.g. on a 1080 px wide screen the tile part is 216 px.
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.textview_12sp));
        Rect rect = new Rect();
        paint.getTextBounds(getString(R.string.north), 0, getString(R.string.north).length(),
                rect);
        int width = DisplayUtils.getScreenWidth(this);
        memberItemHeight = (int) (width / 5.0 + DensityUtils.dip2px(this, 15.0F) + rect.height());
        // The adapter receives the same fifth-of-screen tile width used in the row height.
        memberAdapter = new GroupMemberAdapter(this, (int) (width / 5.0));
        memberAdapter.setMemberClickListener(this);
        memberRecycler.setAdapter(memberAdapter);
        morePersonalLayout = (LinearLayout) findViewById(R.id.group_more_personal);
        morePersonalLayout.setOnClickListener(this);

        groupNicknameText = (TextView) findViewById(R.id.group_nicheng);
        avatarImage = (ImageView) findViewById(R.id.group_avatar);
        avatarParentLayout = (RelativeLayout) findViewById(R.id.group_avatar_parent);
        userNicknameText = (TextView) findViewById(R.id.group_user_nicheng);
        filterUserIds = new ArrayList<>();
        titleText = (TextView) findViewById(R.id.chat_title);
        subtitleText = (TextView) findViewById(R.id.chat_title1);

        int screenWidth = DisplayUtils.getScreenWidth(this);
        // The title may use the screen width minus 180dp.
        int maxWidth = screenWidth - DensityUtils.dip2px(this, 180.0F);
        titleText.setMaxWidth(maxWidth);

        //扬声器(静音)
        silencedSwitch = (Switch) findViewById(R.id.group_chat_silenced);
        silencedSwitch.setOnClickListener(this);
        findViewById(R.id.group_clear_xiaoxi).setOnClickListener(this);
        findViewById(R.id.group_see_message).setOnClickListener(this);

        noticeText = (TextView) findViewById(R.id.group_notice_text);
        noticeText.setOnClickListener(this);

        topSwitch = (Switch) findViewById(R.id.group_zhiding);
        notifySwitch = (Switch) findViewById(R.id.group_xiaoxi);
        // Both IM client lookups are asynchronous and only set the pinned and notification
        // switches; on error the switches keep whatever state the layout gave them.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new
                RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        if (conversation != null) {
                            topSwitch.setChecked(conversation.isTop());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType
                .GROUP, groupId, new RongIMClient.ResultCallback<Conversation
                .ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus
                                          conversationNotificationStatus) {
                // Only the NOTIFY status counts as notifications on; any other status leaves the
                // switch off.
                notifySwitch.setChecked(conversationNotificationStatus == Conversation
                        .ConversationNotificationStatus.NOTIFY);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * One dispatch point for every bound view id; ids not listed fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                // needRefresh is set only by a changeGroup broadcast, so the caller gets
                // resultCode only after such a reload.
                if (needRefresh) {
                    setResult(resultCode);
                }
                finish();
                break;

            case R.id.item_parent:
                Intent intent5 = new Intent(this, GroupPaymentHistoryActivity.class);
                intent5.putExtra("groupId", groupId);
                startActivity(intent5);
                break;

            case R.id.group_more_personal:
                // The more-members screen gets the filtered entries, the real member count and the
                // collected member ids.
                ArrayList<UserListBean> filterList = getDisplayUserList();
                Intent intent = new Intent(this, GroupMoreActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("userList", filterList);
                intent.putExtra("length", memberCount);
                intent.putExtra("filterUserId", filterUserIds);
                startActivity(intent);
                break;

            case R.id.group_notice:
            case R.id.group_notice_text:
                // With no notice, only the creator may open the notice screen; anyone can open an
                // existing notice. It is launched for result so request 10 in onActivityResult can
                // show the edited text.
                if (TextUtils.isEmpty(notice)) {
                    if (!isCreator) {
                        break;
                    }
                }
                Intent intent2 = new Intent(this, GroupNoticeActivity.class);
                intent2.putExtra("conversationType", Conversation.ConversationType
                        .GROUP.getValue());
                intent2.putExtra("targetId", groupId);
                intent2.putExtra("isCreate", isCreator);
                intent2.putExtra("notice", notice);
                startActivityForResult(intent2, resultCode);
                break;
            case R.id.group_nicheng:
                Intent intent3 = new Intent(this, GroupChangeActivity.class);
                intent3.putExtra("title", groupName);
                intent3.putExtra("avatar", groupImageUrl);
                intent3.putExtra("groupId", groupId);
                startActivity(intent3);
                break;
            case R.id.group_avatar_parent:
                // The creator, or anyone while the group has no image, opens the avatar screen;
                // everyone else gets the image in the picture viewer.
                if (TextUtils.isEmpty(groupImageUrl) || isCreator) {
                    Intent intent4 = new Intent(this, GroupAvatarActivity.class);
                    intent4.putExtra("groupId", groupId);
                    intent4.putExtra("imageUrl", groupImageUrl);
                    intent4.putExtra("groupName", groupInfo.getGroupName());
                    intent4.putExtra("isCreate", isCreator);
                    startActivity(intent4);
                } else {
                    ArrayList<String> imagePath = new ArrayList<>();
                    imagePath.add(groupImageUrl);
                    Intent previewIntent = new Intent(this, DiscoveryExerciseVPActivity.class);
                    previewIntent.putExtra("ispicshibie", true);
                    previewIntent.putExtra("ImagePath", imagePath);
                    previewIntent.putExtra("title", getString(R.string.group_change_avatar));
                    startActivity(previewIntent);
                }
                break;
            case R.id.group_erweima:
                Intent intent1 = new Intent(this, ErweimaActivity.class);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("isRedgroup", isRedGroup);
                startActivity(intent1);
                break;

            case R.id.group_user_nicheng:
                Intent intent6 = new Intent(this, GroupChangeActivity.class);
                intent6.putExtra("groupId", groupId);
                intent6.putExtra("changeNick", true);
                intent6.putExtra("avatar", groupImageUrl);
                String nickName = groupInfo.getNickName();
                // The edit screen starts from the group nickname, or the real name when there is
                // none.
                intent6.putExtra("title", TextUtils.isEmpty(nickName) ? realName : nickName);
                startActivity(intent6);
                break;
            case R.id.group_chat_silenced:
                toggleGroupSilence();
                break;

            // A Switch flips its checked state before its click listener runs, so isChecked() here
            // is the new state handed to RongYunUtils; the same holds for the notification switch
            // below.
            case R.id.group_zhiding:
                RongYunUtils.setConversationToTop(Conversation.ConversationType.GROUP,
                        groupId, topSwitch.isChecked());
                break;
            case R.id.group_xiaoxi:
                RongYunUtils.setConversationNotification(Conversation.ConversationType.GROUP,
                        groupId, notifySwitch.isChecked());
                break;

            case R.id.group_see_message:
                // Builds the conversation for the history screen from the cached groupDetail row.
                // A relative avatar gets the base URL, and an empty name falls back to the group
                // id as title.
                Intent intent7 = new Intent(this, HistoryMessageActivity.class);
                Conversation conversation = new Conversation();
                conversation.setTargetId(groupId);
                conversation.setConversationType(Conversation.ConversationType.GROUP);
                DatabaseManager manager = DatabaseManager.getInstance(this);
                Cursor cursor = manager.query("groupDetail", "groupId=?", new String[]{groupId});
                if (cursor != null && cursor.moveToFirst()) {
                    String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (TextUtils.isEmpty(avatar)) {
                        avatar = "";
                    } else if (!avatar.startsWith("http")) {
                        avatar = ApiConfig.baseUrl + avatar;
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        conversation.setPortraitUrl(avatar);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        conversation.setConversationTitle(name);
                    } else {
                        conversation.setConversationTitle(groupId);
                    }
                    manager.closeCursor(cursor);
                }
                manager.close();
                intent7.putExtra("conversation", conversation);
                intent7.putExtra("flag", 1);
                startActivity(intent7);
                break;
            case R.id.group_clear_xiaoxi:
                showClearHistoryDialog();
                break;
            case R.id.group_setting_quit:
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the switch's new state to the server: checked means status 0, unchecked status 1. The
     * switch is disabled while the request runs so taps cannot overlap, and re-enabled on either
     * outcome.
     */
    private void toggleGroupSilence() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        final SharedPreferences p = getSharedPreferences("user_info", MODE_PRIVATE);
        final String accessToken = p.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            return;
        }
        silencedSwitch.setEnabled(false);
        AppUtils.showLoadingSnackbar(activity, getString(R.string.red_group_setting));
        final int status = silencedSwitch.isChecked() ? 0 : 1;
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("groupid", groupId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, this,
                "https://api.groupchat.example/rongcloud/groupinfo/set_group_silence", params,
                new HttpResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        silencedSwitch.setEnabled(true);
                        AppUtils.dismissSnackbar(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        silencedSwitch.setEnabled(true);
                        AppUtils.dismissSnackbar(null);
                        ResultInfo info = JsonUtils.parse(content, ResultInfo.class);
                        if (info.isApiSuccess()) {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, status == 0 ? getString(R.string
                                    .group_silenced_successfully) : getString(R.string
                                    .group_cancel_silenced), 1.0);
                            // On success the switch is set to match the status that was sent.
                            if (status == 0) {
                                silencedSwitch.setChecked(true);
                            } else {
                                silencedSwitch.setChecked(false);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the list for the more-members screen. It keeps only entries whose type is "other" and
     * then appends the same placeholders as loadSetupInfo: "1" always and "2" for the creator.
     * E.g. 5 "other" entries seen by the creator give 7 entries.
     */
    private ArrayList<UserListBean> getDisplayUserList() {
        ArrayList<UserListBean> filterList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            UserListBean bean = userList.get(i);
            if (bean.getType().equals("other")) {
                filterList.add(bean);
            }
        }
        if (isCreator) {
            UserListBean firstBean = new UserListBean();
            firstBean.setType("1");
            filterList.add(firstBean);
            UserListBean lastBean = new UserListBean();
            lastBean.setType("2");
            filterList.add(lastBean);
        } else {
            UserListBean firstBean = new UserListBean();
            firstBean.setType("1");
            filterList.add(firstBean);
        }
        return filterList;
    }


    /**
     * Asks for confirmation, then clears the group's messages through the IM client and shows a
     * warning for either outcome; the left button does nothing.
     */
    private void showClearHistoryDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts(getString(R.string.delete_conversation_record), getString(R.string
                .cancel), getString(R.string.empty));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onConfirm(android.app.Dialog dialog) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId,
                        new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                        .history_message_has_been_cleared), 1.0);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                        .delete_failed), 1.0);
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * The message text and the confirmed action are both chosen by isOwner: owners dismiss the
     * group, everyone else quits.
     */
    private void showQuitDialog() {
        String message;
        if (isOwner) {
            message = getString(R.string.sure_to_delete_group);
        } else {
            message = getString(R.string.sure_to_quit_group);
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts(message, getString(R.string.cancel), getString(R.string.ok));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm(android.app.Dialog dialog) {
                if (isOwner) {
                    dismissGroup();
                } else {
                    quitGroup();
                }
            }

            @Override
            public void onLeftButtonClick() {

            }
        });
        dialog.show();
    }

    /**
     * Posts a dismiss request for the group. On success it broadcasts groupChangeNum with 0 and
     * remindingRefresh, then removes the conversation through RongYunUtils. Any outcome shows a
     * warning snackbar.
     */
    final void dismissGroup() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        final SharedPreferences p = getSharedPreferences("user_info", MODE_PRIVATE);
        final String accessToken = p.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            return;
        }
        showLoadingMessage(getString(R.string.going_to_quit));
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("groupid", groupId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, this,
                "https://api.groupchat.example/rongcloud/groupinfo/dismiss", params, new
                HttpResponseHandler() {

                    @Override
                    public void onFailure(String message) {
                        AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string.quit_failure), 1.0);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        hideLoading();
                        ResultInfo result = JsonUtils.parse(content, ResultInfo.class);
                        if (result.isApiSuccess()) {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                    .group_has_disbanded), 1.0);
                            Intent intent = new Intent("groupChangeNum");
                            intent.putExtra("inNumber", 0);
                            sendBroadcast(intent);
                            Intent intent2 = new Intent("remindingRefresh");
                            sendBroadcast(intent2);
                            RongYunUtils.removeConversation(Conversation.ConversationType
                                    .GROUP, groupId, true);
                        } else {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                    .quit_failure), 1.0);
                        }
                    }
                });
    }

    /**
     * Same flow as dismissGroup, except userid is sent as a one-element array to the quit
     * endpoint.
     */
    final void quitGroup() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        final SharedPreferences p = getSharedPreferences("user_info", MODE_PRIVATE);
        final String accessToken = p.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            return;
        }
        showLoadingMessage(getString(R.string.going_to_quit));
        String[] strs = {userId};
        RequestParams params = new RequestParams();
        params.put("userid", strs);
        params.put("groupid", groupId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, this,
                "https://api.groupchat.example/rongcloud/groupinfo/quit", params, new
                HttpResponseHandler() {

                    @Override
                    public void onFailure(String message) {
                        AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string.quit_failure), 1.0);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        hideLoading();
                        ResultInfo info = JsonUtils.parse(content, ResultInfo.class);
                        if (info.isApiSuccess()) {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                    .quit_group_successfully), 1.0);
                            Intent intent = new Intent("groupChangeNum");
                            intent.putExtra("inNumber", 0);
                            sendBroadcast(intent);
                            Intent intent2 = new Intent("remindingRefresh");
                            sendBroadcast(intent2);
                            RongYunUtils.removeConversation(Conversation.ConversationType
                                    .GROUP, groupId, true);
                        } else {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, getString(R.string
                                    .quit_failure), 1.0);
                        }
                    }
                });
    }

    /**
     * Message 0 comes from the confirm button of the dialog in showRemovedFromGroup and opens
     * MainActivity with position -3.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0:
                Intent intent4 = new Intent(this, MainActivity.class);
                intent4.putExtra("position", -3);
                startActivity(intent4);
                break;
        }
    }

    /**
     * Replaces the group's groupDetail row by deleting it and then inserting it, using the latest
     * load. The history-message case reads this row back for avatar and name. redPacket and
     * silenced are stored through parseIntSafe.
     */
    private void saveGroupToDb() {
        DatabaseManager manager = DatabaseManager.getInstance(this);
        ContentValues values = new ContentValues();
        values.put("inNumber", memberCount);
        values.put("groupId", AppUtils.nullToEmpty(groupId));
        values.put("name", AppUtils.nullToEmpty(groupName));
        values.put("avatar", AppUtils.nullToEmpty(groupImageUrl));
        values.put("creatorId", AppUtils.nullToEmpty(groupInfo.getGroupUserid()));
        values.put("isRedGroup", AppUtils.parseIntSafe(groupInfo.getRedPacket()));
        values.put("silenced", AppUtils.parseIntSafe(groupInfo.getSilenced()));
        manager.delete("groupDetail", "groupId=?", groupId);
        manager.insert("groupDetail", null, values);
        manager.close();
    }

    /**
     * Unregisters the receiver registered in initPage and cancels requests started with this
     * activity as context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        needRefresh = false;
        unregisterReceiver(receiver);
        HttpHelper.cancelRequests(this, true);
    }

    private GroupChangeReceiver receiver;

    /**
     * Listens for the three group-change actions that GroupChangeReceiver handles.
     */
    private void registerChangeReceiver() {
        receiver = new GroupChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("changeGroupSetting");
        filter.addAction("changeGroup");
        filter.addAction("changeGroupAvatar");
        registerReceiver(receiver, filter);
    }

    /**
     * Type "1" starts the invite flow and type "2" opens the remove screen with the full userList,
     * placeholders included. Any other non-empty type opens that member's profile, and entries
     * with an empty type are ignored.
     */
    @Override
    public void onMemberClick(UserListBean currentBean) {
        String type = currentBean.getType();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                fetchGroupInfo();
            } else if (type.equals("2")) {
                Intent intent = new Intent(this, MinusActivity.class);
                intent.putParcelableArrayListExtra("user", userList);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PersonalManagerActivity.class);
                intent.putExtra("visit_userid", currentBean.getUserId());
                startActivity(intent);
            }
        }
    }

    /**
     * Requests the group's basic info before opening the friend picker. On success it passes the
     * id of every userList entry, placeholders included, along with the group name and id. API
     * error code 2 and a failed request both open the removed-from-group dialog, each with its own
     * text.
     */
    private void fetchGroupInfo() {
        if (!NetworkUtils.isNetworkAvailable(this) || TextUtils.isEmpty(groupId)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        final SharedPreferences p = getSharedPreferences("user_info", MODE_PRIVATE);
        final String accessToken = p.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("groupid", groupId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.GET, this,
                "https://api.groupchat.example/rongcloud/groupinfo/info", params, new
                HttpResponseHandler() {

                    @Override
                    public void onFailure(String message) {
                        showRemovedFromGroup(getString(R.string.server_error_tip));
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        GroupInfoBean object = JsonUtils.parse(content, GroupInfoBean.class);
                        if (object.isApiSuccess()) {
                            GroupInfoBean.ApiListBean listBean = object.getApiList();
                            Intent intent = new Intent(GroupSettingActivity.this,
                                    SelectFriendsActivity.class);
                            ArrayList<String> memberIds = new ArrayList<>();
                            for (UserListBean user : userList) {
                                memberIds.add(user.getUserId());
                            }
                            intent.putStringArrayListExtra("userids", memberIds);
                            intent.putExtra("title", getString(R.string.invite_friend));
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        } else if (object.getApiErrCode() == 2) {
                            showRemovedFromGroup(getString(R.string.account_has_signed_in));
                        } else {
                            AppUtils.showWarningSnackbarTimed(GroupSettingActivity.this, object.getApiErrMsg(), 1.0);
                        }
                    }
                });
    }

    /**
     * Shows a message dialog whose confirm action sends message 0 to the handler.
     */
    void showRemovedFromGroup(String content) {
        MessageDialog dialog = new MessageDialog(activity, R.style.signin_dialog);
        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        dialog.setMessage(content);
        dialog.setActionListener(new MessageDialog.ActionListener() {

            @Override
            public void actionRight() {
                // Goes through the activity handler to handleMessage2, which opens MainActivity.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void actionLeft() {

            }
        });
        // Touching outside closes the dialog, but the back key does not.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Request 10 is the notice screen launched from onClick; when it returns resultCode 10, its
     * notice extra replaces the shown text and hides the hint. Request 4 with result 10 writes a
     * name extra into the personal_name view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == 10) {
                    String name = data.getStringExtra("name");
                    TextView textView = (TextView) findViewById(R.id.personal_name);
                    textView.setText(name);
                }
                break;

            case 10:
                if (resultCode == this.resultCode) {
                    String name = data.getStringExtra("notice");
                    noticeText.setText(name);
                    noticeText.setVisibility(View.VISIBLE);
                    noticeTipText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Applies changes broadcast by other screens. changeGroupSetting updates the user's own
     * nickname, changeGroup reloads everything, and changeGroupAvatar shows the new image and
     * stores its URL.
     */
    private class GroupChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "changeGroupSetting":
                        String nickName = intent.getStringExtra("nickName");
                        userNicknameText.setText(nickName);
                        if (memberAdapter != null) {
                            // When the adapter reports no match, the loop patches the current
                            // user's bean in userList directly.
                            boolean b = memberAdapter.updateNickName(userId, nickName);
                            if (!b && userList != null) {
                                for (UserListBean bean : userList) {
                                    String id = bean.getUserId();
                                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(id)) {
                                        if (userId.equals(id)) {
                                            bean.setNickName(nickName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case "changeGroup":
                        if (memberAdapter != null) {
                            memberAdapter.notifyDataSetChanged();
                            // Marks that a reload happened so the back button reports resultCode,
                            // then reloads the whole group.
                            needRefresh = true;
                            loadSetupInfo();
                        }
                        break;

                    case "changeGroupAvatar":
                        String imagePath = intent.getStringExtra("imageUrl");
                        String imageAvatar = intent.getStringExtra("imageAvatar");
                        // imageUrl is a local file path decoded straight into the avatar view,
                        // while imageAvatar is kept as the group image URL for later screens.
                        if (!TextUtils.isEmpty(imagePath)) {
                            avatarImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        }
                        if (!TextUtils.isEmpty(imageAvatar)) {
                            groupImageUrl = imageAvatar;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts the analytics page and session under the class's simple name; onPause ends them under
     * the same name.
     */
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
}
