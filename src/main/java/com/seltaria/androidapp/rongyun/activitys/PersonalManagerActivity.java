/*
 * Shows a user's profile, which can be the signed-in user's own: avatar, name and remark, temple,
 * and actions such as chatting, adding a friend and editing the remark. initPage reads the visited
 * id and remark from the intent and the login from the user_info preferences, finds the views, and
 * then checkFriendship picks the path. For the user's own id, when offline, or when logged out, it
 * loads local data at once; otherwise it asks the server whether the two are friends. loadProfile
 * looks the user up in the local friends table, then in the users table, and falls back to
 * fetchUserInfo; a row it finds goes through fillFromCursor into fields that fillViews then shows.
 * A broadcast receiver keeps displayName and the name labels current after a rename.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.DiscoveryExerciseVPActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 显示 个人详细信息
 */
public class PersonalManagerActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Registered in initPage and unregistered in onDestroy, and the same instance must be used for
     * both.
     */
    private PersonalManagerReceiver receiver;
    private TextView templeNameView, nameView, titleView, integralView, nicknameView, addressView;
    private RelativeLayout isFriendInfoLayout;
    private LinearLayout addressLayout, lineLayout;
    LinearLayout groupUserLayout;
    private RoundImageView avatarView;
    private String accessToken, userId, remark, displayName;
    /**
     * Package-private, so other classes in this package can read and set these. visitUserId comes
     * from the intent, and the other fields are filled by fillFromCursor.
     */
    String visitUserId, userName, avatar, listType, userType, templeName, templeId;
    Button friendButton;
    /**
     * Set to true in checkFriendship when the visited id is the user's own. It switches the friend
     * button between starting a chat and opening the add-friend screen, and it takes part in the
     * title choice in loadProfile.
     */
    boolean isSelf;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Order matters. Intent and preference values must be read, and the views found, before
        // checkFriendship runs, because it uses userId, visitUserId, groupUserLayout and
        // friendButton.
        setContentLayout(R.layout.activity_personal_manager);
        registerChangeReceiver();
        readLoginAndExtras();
        findViews();
        checkFriendship();
    }

    private void registerChangeReceiver() {
        receiver = new PersonalManagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personalChang");
        registerReceiver(receiver, filter);
    }

    private void readLoginAndExtras() {
        Intent intent = getIntent();
        remark = intent.getStringExtra("hasRemark");
        visitUserId = intent.getStringExtra("visit_userid");
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The token defaults to null, but userId defaults to "". That keeps the userId.equals call
        // in checkFriendship from failing when no user is stored.
        accessToken = sp.getString("access_token", null);
        userId = sp.getString("userid", "");
    }

    private void checkFriendship() {
        // If visitUserId is null, equals returns false and the friendship path is taken. On the
        // user's own profile the group-user row is hidden, which later also hides the divider in
        // fillViews.
        if (userId.equals(visitUserId)) {
            isSelf = true;
            groupUserLayout.setVisibility(View.GONE);
            friendButton.setText(getString(R.string.send_msg));
            loadProfile();
        } else {
            // When offline, a warning is shown, but the profile is still filled from local data so
            // the screen is not left empty.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
                loadProfile();
            } else {
                // Without a stored user id or token the server cannot be asked, so only local data
                // is loaded.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken)) {
                    loadProfile();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("userid", userId);
                params.put("friendid", visitUserId);
                // The answer goes to FriendCheckCallback, which is given this activity;
                // loadProfile is not called directly on this path.
                HttpHelper.request(HttpMethod.GET, this, "https://api.app-server.example/rongcloud/userinfo/is_friend", params, new FriendCheckCallback(this));
            }
        }
    }

    /**
     * Package-private and final, so other classes in this package can call it. Only the
     * combination of isSelf with differing ids shows the detail title and the friend-info row;
     * every other case shows the add-friend title and hides the row.
     */
    final void loadProfile() {
        if (isSelf && !userId.equals(visitUserId)) {
            titleView.setText(getString(R.string.detail_data));
            isFriendInfoLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.add_friend));
            isFriendInfoLayout.setVisibility(View.GONE);
        }
        // Look the user up among friends first, then among known users, else load from the server
        DatabaseManager manager = DatabaseManager.getInstance(this);
        // Lookup order is the friends table, then the users table, then the server. Each branch
        // closes its cursor and the manager before it moves on.
        Cursor cursor = manager.query("friends", "userId=?", new String[]{visitUserId});
        // A null cursor and an empty result are both treated as not found.
        if (cursor == null || !cursor.moveToFirst()) {
            Cursor cursor2 = manager.query("users", "userId=?", new String[]{visitUserId});
            if (cursor2 == null || !cursor2.moveToFirst()) {
                manager.close();
                fetchUserInfo();
            } else {
                fillFromCursor(manager, cursor2);
                manager.closeCursor(cursor2);
                manager.close();
                // Cleared after filling, so a users row never supplies a remark and fillViews
                // shows the plain name with no nickname line.
                displayName = "";
                fillViews();
            }
        } else {
            fillFromCursor(manager, cursor);
            manager.closeCursor(cursor);
            manager.close();
            fillViews();
        }
    }

    /**
     * Expects a cursor already moved to a row. A row with no userType is treated as incomplete:
     * the cursor and manager are closed here and the server is asked instead, and the other fields
     * keep their earlier values.
     */
    private void fillFromCursor(DatabaseManager manager, Cursor cursor) {
        userType = cursor.getString(cursor.getColumnIndex("userType"));
        if (TextUtils.isEmpty(userType)) {
            manager.closeCursor(cursor);
            manager.close();
            fetchUserInfo();
        } else {
            listType = cursor.getString(cursor.getColumnIndex("listId"));
            userName = cursor.getString(cursor.getColumnIndex("name"));
            displayName = cursor.getString(cursor.getColumnIndex("displayName"));
            avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            templeId = cursor.getString(cursor.getColumnIndex("templeId"));
            templeName = cursor.getString(cursor.getColumnIndex("templeName"));
        }
    }

    /**
     * Package-private and final, so other classes in this package can call it once the fields are
     * set. With a remark, the remark becomes the main name and the real name goes into the second
     * line. For example, displayName "Teacher" with userName "Ann" shows "Teacher" plus the
     * nickname_is text built from "Ann".
     */
    final void fillViews() {
        loadAvatar(avatarView, avatar);
        if (TextUtils.isEmpty(displayName)) {
            nameView.setText(userName);
        } else {
            nameView.setText(displayName);
            integralView.setText(getString(R.string.nickname_is, userName));
        }
        findViewById(R.id.group_user_personal).setOnClickListener(this);
        friendButton.setOnClickListener(this);
        // The address row is shown only when both templeName and listType are set. listType also
        // decides which screen a click on this row opens.
        if (TextUtils.isEmpty(templeName) || TextUtils.isEmpty(listType)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressView.setText(templeName);
            addressLayout.setOnClickListener(this);
        }
        // A missing userType, or master, gets the my_temple label; any other type gets
        // register_temple.
        if (TextUtils.isEmpty(userType) || userType.equals("master")) {
            templeNameView.setText(getString(R.string.my_temple));
        } else {
            templeNameView.setText(getString(R.string.register_temple));
        }
        // The divider shows only when both rows around it are visible. For example, on the user's
        // own profile the group-user row is GONE, so the divider is hidden too.
        if (addressLayout.getVisibility() == View.GONE || groupUserLayout.getVisibility() == View.GONE) {
            lineLayout.setVisibility(View.GONE);
        } else {
            lineLayout.setVisibility(View.VISIBLE);
        }
        groupUserLayout.setOnClickListener(this);
        isFriendInfoLayout.setOnClickListener(this);
    }

    private void loadAvatar(ImageView imageView, String url) {
        // Null or empty becomes an empty string, and a path not starting with http is prefixed
        // with ApiConfig.baseUrl before it is given to the image loader.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    private void fetchUserInfo() {
        // Quietly returns without a request or message when offline, when visitUserId is empty, or
        // when no token is stored. The token is read again from the preferences rather than taken
        // from the field.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(visitUserId)) {
                return;
            }
            SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            RequestParams params = new RequestParams();
            params.put("userid", visitUserId);
            params.put("access_token", accessToken);
            // The response goes to UserInfoLoadCallback, which is given this activity.
            HttpHelper.request(HttpMethod.GET, this, "https://api.app-server.example/rongcloud/userinfo/user_info", params, new UserInfoLoadCallback(this));
        }
    }

    /**
     * Must run before checkFriendship and fillViews, which use these views without null checks. It
     * also reads remark, so readLoginAndExtras has to run first.
     */
    private void findViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        templeNameView = (TextView) findViewById(R.id.temple_name);
        isFriendInfoLayout = (RelativeLayout) findViewById(R.id.personal_isfriend_info);
        titleView = (TextView) findViewById(R.id.chat_title);
        avatarView = (RoundImageView) findViewById(R.id.personal_manager_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.personal_manager_name);
        integralView = (TextView) findViewById(R.id.personal_integral);
        nicknameView = (TextView) findViewById(R.id.group_user_nicheng);
        groupUserLayout = (LinearLayout) findViewById(R.id.group_user);
        addressLayout = (LinearLayout) findViewById(R.id.personal_address_parent);
        lineLayout = (LinearLayout) findViewById(R.id.personal_line);
        addressView = (TextView) findViewById(R.id.personal_address);
        friendButton = (Button) findViewById(R.id.personal_isfriend);
        LinearLayout itemParent = (LinearLayout) findViewById(R.id.item_parent);
        // The remark row is hidden when the hasRemark extra is missing or empty.
        if (TextUtils.isEmpty(remark)) {
            itemParent.setVisibility(View.GONE);
        } else {
            itemParent.setVisibility(View.VISIBLE);
        }
        TextView remarkView = (TextView) findViewById(R.id.personal_manager_remark);
        remarkView.setText(remark);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.personal_isfriend_info:
                // Passes the real name, remark and avatar. The detail screen uses them to decide
                // whether to show the remark and to build a share card.
                intent = new Intent(PersonalManagerActivity.this, PersonalDetailActivity.class);
                intent.putExtra("visit_userid", visitUserId);
                intent.putExtra("name", userName);
                intent.putExtra("displayName", displayName);
                intent.putExtra("avatar", avatar);
                startActivity(intent);
                break;
            case R.id.personal_manager_avatar:
                // Opens the image viewer with a one-item list at position 0, and does nothing when
                // there is no avatar. The stored value is passed as it is, without the base URL.
                if (!TextUtils.isEmpty(avatar)) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(avatar);
                    intent = new Intent(activity, DiscoveryExerciseVPActivity.class);
                    intent.putStringArrayListExtra("ImagePath", imageUrls);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            case R.id.group_user:
                intent = new Intent(this, GroupChangeActivity.class);
                intent.putExtra("friendid", visitUserId);
                intent.putExtra("personal", true);
                intent.putExtra("avatar", avatar);
                // The title is the remark only when it differs from the real name. For example,
                // with userName "Ann", displayName "Ann" gives "" and "Annie" gives "Annie".
                intent.putExtra("title", TextUtils.isEmpty(displayName) ? "" : displayName.equals(userName) ? "" : displayName);
                startActivity(intent);
                break;
            case R.id.personal_address_parent:
                // Without a templeId the click is ignored.
                if (TextUtils.isEmpty(templeId)) {
                    return;
                }
                intent = new Intent();
                // listType picks the screen: "1" opens BigTempleActivity, "2" opens
                // ChannelActivity, and anything else opens TempleDetailInfoActivity.
                if (listType != null && listType.equals("1")) {
                    intent.setClass(PersonalManagerActivity.this, BigTempleActivity.class);
                } else if (listType != null && listType.equals("2")) {
                    intent.setClass(PersonalManagerActivity.this, ChannelActivity.class);
                } else {
                    intent.setClass(PersonalManagerActivity.this, TempleDetailInfoActivity.class);
                }
                intent.putExtra("templeid", templeId);
                // The screen is started only when listType is set and templeId is not 804;
                // otherwise the click does nothing.
                if (TextUtils.isEmpty(templeId) || templeId.equals("804") || TextUtils.isEmpty(listType)) {
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.group_user_personal:
                // Only the types user and master open a profile screen, and any other or missing
                // userType makes the click do nothing. The constant comes first so a null userType
                // does not throw.
                if ("user".equals(userType)) {
                    intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("visit_userid", visitUserId);
                    activity.startActivity(intent);
                } else if ("master".equals(userType)) {
                    intent = new Intent();
                    intent.setClass(activity, MonksDetailInfoActivity.class);
                    intent.putExtra("masterid", visitUserId);
                    activity.startActivity(intent);
                }
                break;
            case R.id.personal_isfriend:
                if (isSelf) {
                    // On the user's own profile this opens a Rong Cloud private chat titled with
                    // the remark, or with the real name when there is no remark. Otherwise it
                    // opens the add-friend screen for the visited id.
                    RongIM.getInstance().startPrivateChat(this, visitUserId, TextUtils.isEmpty(displayName) ? userName : displayName);
                } else {
                    Intent intent2 = new Intent(PersonalManagerActivity.this, AddFriendsActivity.class);
                    intent2.putExtra("request_userid", visitUserId);
                    startActivity(intent2);
                }
                break;
        }
    }

    private class PersonalManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("personalChang")) {
                    // Unlike the detail screen's receiver, this one also stores the new title in
                    // displayName, so later clicks pass on the new remark.
                    displayName = intent.getStringExtra("title");
                    if (!TextUtils.isEmpty(displayName) && !displayName.equals(userName)) {
                        nameView.setText(displayName);
                        integralView.setText(context.getString(R.string.nickname_is, userName));
                    } else {
                        nameView.setText(userName);
                        integralView.setText("");
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These analytics calls are paired with the ones in onPause, so each visit is timed as one
        // page view.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tied to this activity are cancelled through HttpHelper, and the receiver
        // registered in initPage is removed so it is not leaked.
        HttpHelper.cancelRequests(this, true);
        unregisterReceiver(receiver);
    }
}
