/*
 * Shows the settings screen for a private chat with one user: name and avatar, pin and
 * do-not-disturb switches, chat history, clearing history, sharing a contact card and adding a
 * friend. initPage first binds the views and reads the visited user id from the intent. It then
 * fills the name and avatar from the local friends table, and asks the server for user info only
 * when no row is found. The userId, userName and avatarUrl fields set during startup are reused by
 * the click handlers to build the share card and the history conversation. A broadcast receiver
 * registered at startup updates the shown name, and onDestroy unregisters it and cancels HTTP
 * requests tied to this activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 个人详情界面
 */
public class PersonalSettingActivity extends BaseFrameActivity implements OnClickListener {
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerPersonalReceiver
     * registered.
     */
    private PersonalSettingActivity.PersonalChangeReceiver personalChangeReceiver;

    /**
     * Read by saveFriendToDb for the name and avatar; nothing in this file assigns it, so it must
     * be set before that method runs.
     */
    UserBasicInfo.ApiListBean userInfo;

    /**
     * Disabled at setup and enabled only after a friends row has supplied userName and avatarUrl,
     * so a disabled layout never fires the share click with those fields still empty.
     */
    LinearLayout sharePrivateLayout;

    RoundImageView avatarView;

    /**
     * avatarUrl and userName come from the friends row; userId comes from the "visit_userid" extra
     * and is null if the extra is missing.
     */
    String avatarUrl;
    String userId;
    String userName;

    TextView nameView;

    Switch pinSwitch;
    Switch notifySwitch;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_personal_setting);
        // Must run first, because loadFriendFromDb queries by userId and writes into nameView and
        // avatarView.
        readExtrasAndSetUpViews();
        loadFriendFromDb();
        registerPersonalReceiver();
    }

    /**
     * Uses only the first row matching userId; when a row is found it fills the fields and enables
     * sharing, otherwise it falls back to a network request.
     */
    private void loadFriendFromDb() {
        boolean hasFriendInfo = false;
        DatabaseManager dbHelper = DatabaseManager.getInstance(this);
        Cursor cursor = dbHelper.query("friends", "userId=?", new String[]{userId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                avatarUrl = cursor.getString(cursor.getColumnIndex("avatar"));
                userName = cursor.getString(cursor.getColumnIndex("name"));
                // The display name wins, and the account name is shown only when the display name
                // is null or empty.
                if (TextUtils.isEmpty(displayName)) {
                    nameView.setText(userName);
                } else {
                    nameView.setText(displayName);
                }

                ImageLoader.getInstance().displayImage(getAvatarUrl(avatarUrl), avatarView, ImageOptions.avatarOptions);

                sharePrivateLayout.setEnabled(true);
                hasFriendInfo = true;

                dbHelper.closeCursor(cursor);
            }
        }
        dbHelper.close();
        // A row found locally means the server is never asked, so the shown data is only as fresh
        // as the friends table.
        if (!hasFriendInfo) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        if (NetworkUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(userId)) {// 有用户id，但无法加载到用户信息->去取用户详情
            // Without a stored access token no request is sent, and the name and avatar stay
            // blank.
            SharedPreferences pre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = pre.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("access_token", accessToken);
                // The response is handled by PersonalSettingInfoCallback, which holds a reference
                // to this activity.
                HttpHelper.request(HttpMethod.GET, this, "http://api.company.example/rongcloud/userinfo/user_info", params, new PersonalSettingInfoCallback(this));
            }
        }
    }

    /**
     * Turns a stored avatar path into a loadable URL: null or empty becomes "", a value starting
     * with "http" is kept, and anything else is appended to ApiConfig.baseUrl, so "img/a.png"
     * becomes ApiConfig.baseUrl + "img/a.png".
     */
    String getAvatarUrl(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        } else if (!avatarUrl.startsWith("http")) {
            avatarUrl = ApiConfig.baseUrl + avatarUrl;
        }
        return avatarUrl;
    }

    private void readExtrasAndSetUpViews() {
        userId = getIntent().getStringExtra("visit_userid");
        findViewById(R.id.back_rl).setOnClickListener(this);
        avatarView = (RoundImageView) findViewById(R.id.personal_setting_avatar);
        nameView = (TextView) findViewById(R.id.personal_setting_name);
        findViewById(R.id.group_clear_xiaoxi).setOnClickListener(this);
        findViewById(R.id.group_see_message).setOnClickListener(this);
        sharePrivateLayout = (LinearLayout) findViewById(R.id.share_private);
        sharePrivateLayout.setOnClickListener(this);
        sharePrivateLayout.setEnabled(false);
        avatarView.setOnClickListener(this);
        findViewById(R.id.personal_setting_add).setOnClickListener(this);
        pinSwitch = (Switch) findViewById(R.id.group_zhiding);
        notifySwitch = (Switch) findViewById(R.id.group_xiaoxi);
        pinSwitch.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);

        // The pin and notification states are fetched asynchronously from RongIM, so the switches
        // show their default state until these callbacks run.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, userId, new ConversationTopCallback(this));
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, new NotificationStatusCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:// 回退
                finish();
                break;
            case R.id.group_zhiding:// 会话置顶
                // A Switch has already toggled when its click listener runs, so isChecked is the
                // new state the user chose.
                RongYunUtils.setConversationToTop(Conversation.ConversationType.PRIVATE, userId, pinSwitch.isChecked());
                break;
            case R.id.group_xiaoxi:// 消息免打扰
                RongYunUtils.setConversationNotification(Conversation.ConversationType.PRIVATE, userId, notifySwitch.isChecked());
                break;
            case R.id.group_see_message:// 聊天消息记录
                Intent intent = new Intent(this, HistoryMessageActivity.class);
                Conversation conversation = new Conversation();
                conversation.setTargetId(userId);
                conversation.setConversationType(Conversation.ConversationType.PRIVATE);
                // Rebuilds the title and portrait from the friends row with the same URL rule as
                // getAvatarUrl; if no row exists, the conversation carries only the target id and
                // type.
                DatabaseManager dbHelper = DatabaseManager.getInstance(this);
                Cursor cursor = dbHelper.query("friends", "userId=?", new String[]{userId});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String imageUrl = cursor.getString(cursor.getColumnIndex("avatar"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = "";
                        } else if (!imageUrl.startsWith("http")) {
                            imageUrl = ApiConfig.baseUrl + imageUrl;
                        }
                        if (!TextUtils.isEmpty(imageUrl)) {
                            conversation.setPortraitUrl(imageUrl);
                        }
                        if (!TextUtils.isEmpty(name)) {
                            conversation.setConversationTitle(name);
                        } else {
                            conversation.setConversationTitle(userId);
                        }
                        dbHelper.closeCursor(cursor);
                    }
                }
                dbHelper.close();
                intent.putExtra("conversation", conversation);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.group_clear_xiaoxi:// 清空聊天消息
                showClearConversationDialog();
                break;
            case R.id.share_private:// 个人分享会话
                // Relies on the fields set in loadFriendFromDb, which this click can reach only
                // after that method has enabled the layout.
                CardMessage cardMessage = CardMessage.obtain(userName, getAvatarUrl(avatarUrl), userId);
                Intent intent2 = new Intent(this, ShareActivity.class);
                intent2.putExtra("messageContent", cardMessage);
                startActivity(intent2);
                break;
            case R.id.personal_setting_avatar:// 个人主页
                Intent intent3 = new Intent(this, PersonalManagerActivity.class);
                intent3.putExtra("visit_userid", userId);
                startActivity(intent3);
                break;
            case R.id.personal_setting_add:// 添加好友
                checkIsFriend();
                break;
            default:
                break;
        }
    }

    /**
     * 添加好友
     */
    private void checkIsFriend() {
        // Sends the logged-in user's own id as "userid" and the visited user as "friendid"; it
        // does nothing without a network, a stored id or a token.
        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userid = userInfo.getString("userid", "");
        String accessToken = userInfo.getString("access_token", null);
        if (NetworkUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(accessToken)) {
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userid);
            params.put("friendid", userId);
            // GroupInviteCheckCallback receives the server's reply to this check.
            HttpHelper.request(HttpMethod.GET, this, "http://api.company.example/rongcloud/userinfo/is_friend", params, new GroupInviteCheckCallback(this));
        }
    }

    /**
     * 显示提示对话框
     */
    final void showMessageDialog(String message) {
        // The dialog's action button is handled by DeleteChatConfirmListener.
        MessageDialog dialog = new MessageDialog(activity, R.style.signin_dialog);
        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        dialog.setMessage(message);
        dialog.setActionListener(new DeleteChatConfirmListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 清除会话
     */
    private void showClearConversationDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts(getString(R.string.delete_conversation_record), getString(R.string.cancel), getString(R.string.empty));
        // The clearing itself happens in ClearHistoryDialogListener once the user confirms.
        dialog.setConfirmListener(new ClearHistoryDialogListener(this));
        dialog.show();
    }

    /**
     * 将好友信息存入数据库
     */
    final void saveFriendToDb() {
        DatabaseManager dbHelper = DatabaseManager.getInstance(this);
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("name", AppUtils.nullToEmpty(userInfo.getRealName()));
        values.put("avatar", AppUtils.nullToEmpty(userInfo.getAvatar()));
        dbHelper.update("friends", values, "userId=?", userId);
        dbHelper.insertOrUpdate("users", null, values, "userId=?", userId);
        dbHelper.close();
    }


    /**
     * 注册个人信息发生变化的广播通知
     */
    private void registerPersonalReceiver() {
        personalChangeReceiver = new PersonalChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach the receiver.
        intentFilter.addAction("personalChang");
        this.registerReceiver(personalChangeReceiver, intentFilter);
    }

    private class PersonalChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {// 个人信息发生改变接到通知执行的操作
            if (intent != null && intent.getAction().equals("personalChang")) {
                String title = intent.getStringExtra("title");
                // Shows the "title" extra as it is, so a broadcast without that extra clears the
                // name.
                nameView.setText(title);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initPage, and cancelling requests
        // stops callbacks from reaching a destroyed activity.
        this.unregisterReceiver(personalChangeReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking keys the page by the simple class name and pairs with the end
        // call in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
