/*
 * Shows the options screen for one contact: the remark name, sharing the contact as a card, and
 * deleting the friend. The contact's id, real name, remark name and avatar come from the launching
 * intent, and the login token and user id come from the user_info preferences. A broadcast
 * receiver is registered in initPage and unregistered in onDestroy, and it keeps the shown remark
 * in step with renames made elsewhere. Deletion starts with a confirmation dialog, and
 * deleteFriend posts the request. When message code 1 reaches handleMessage2, the loading
 * indicator is hidden and MainActivity is opened.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人详情页面，包括备注信息
 */
public class PersonalDetailActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Created and registered in registerChangeReceiver. The same instance must be passed to
     * unregisterReceiver in onDestroy.
     */
    private PersonalDetailReceiver receiver;
    private TextView nickNameView;
    Context context;
    private String accessToken, userId;
    String visitUserId;
    private String friendName, displayName, avatar;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The receiver is registered first so a rename broadcast is caught even during setup.
        // readLoginAndExtras must run before setUpViews, because the former reads displayName and
        // friendName from the intent.
        context = this;
        setContentLayout(R.layout.activity_personal_detail);
        registerChangeReceiver();
        readLoginAndExtras();
        setUpViews();
    }

    private void setUpViews() {
        findViewById(R.id.private_setting_quit).setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.share_private).setOnClickListener(this);
        nickNameView = (TextView) findViewById(R.id.tv_nickName);
        nickNameView.setOnClickListener(this);
        // The label keeps whatever text it had unless a remark exists that differs from the real
        // name. For example, displayName "Ann" with friendName "Ann" leaves the label unchanged,
        // while "Annie" is shown.
        if (!TextUtils.isEmpty(displayName) && !displayName.equals(friendName)) {
            nickNameView.setText(displayName);
        }
    }

    private void readLoginAndExtras() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Missing preference values become empty strings rather than null.
        accessToken = sp.getString("access_token", "");
        userId = sp.getString("userid", "");
        Intent intent = getIntent();
        // Any of these extras may be null if the launching screen did not set them.
        // TextUtils.isEmpty and toAbsoluteUrl treat null and empty alike.
        visitUserId = intent.getStringExtra("visit_userid");
        friendName = intent.getStringExtra("name");
        displayName = intent.getStringExtra("displayName");
        avatar = intent.getStringExtra("avatar");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.tv_nickName:
                Intent intent4 = new Intent(this, GroupChangeActivity.class);
                intent4.putExtra("friendid", visitUserId);
                intent4.putExtra("personal", true);
                intent4.putExtra("avatar", avatar);
                // The current label text is passed as the title, so a rename that the receiver
                // applied after the screen opened is carried to the edit screen.
                intent4.putExtra("title", nickNameView.getText().toString());
                startActivity(intent4);
                break;
            case R.id.share_private:
                // The card uses the real name from the intent, not the remark shown on screen. Its
                // avatar is made absolute, so the card holds a full URL.
                CardMessage cardMessage = CardMessage.obtain(friendName, toAbsoluteUrl(avatar), visitUserId);
                Intent intent2 = new Intent(PersonalDetailActivity.this, ShareActivity.class);
                intent2.putExtra("messageContent", cardMessage);
                startActivity(intent2);
                break;
            case R.id.private_setting_quit:
                confirmDeleteFriend();
                break;
        }
    }

    // Relative paths are prefixed with the server's base address
    private String toAbsoluteUrl(String url) {
        // Null or empty gives an empty string, and anything starting with "http" (which covers
        // "https") is kept. For example, "img/a.png" becomes ApiConfig.baseUrl followed by
        // "img/a.png".
        if (TextUtils.isEmpty(url)) {
            url = "";
        }else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        return url;
    }
    /**
     * Only builds and shows the dialog; the request itself is sent by deleteFriend.
     */
    private void confirmDeleteFriend() {
        ConfirmDialog dialog=new ConfirmDialog(PersonalDetailActivity.this);
        dialog.setTitle(getString(R.string.important_tips));
        dialog.setTexts(getString(R.string.sure_to_delete_friend), getString(R.string.cancel), getString(R.string.ok));
        dialog.setConfirmListener(new PersonalDetailDialogListener(PersonalDetailActivity.this));
        dialog.show();
    }

    /**
     * Package-private, so other classes in this package can call it. Without a network it shows a
     * warning and returns before the loading message appears, so no indicator is left showing.
     */
    final void deleteFriend() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            return;
        }
        showLoadingMessage(getString(R.string.deleting));
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        // Sends the signed-in user's id and token together with the contact's id as friendid.
        params.put("userid", userId);
        params.put("friendid", visitUserId);
        HttpHelper.request(HttpMethod.POST, PersonalDetailActivity.this,
                "https://api.app-server.example/rongcloud/userinfo/delete_friend", params, new DeleteFriendCallback(this));
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 1:
                hideLoading();
                Intent intent = new Intent(PersonalDetailActivity.this, MainActivity.class);
                intent.putExtra("position", -3);
                startActivity(intent);
                break;
        }
    }

    /**
     * As an inner class it updates this activity's nickNameView directly. Only the personalChang
     * action with a non-empty title changes the label, so an empty title keeps the old text.
     */
    private class PersonalDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("personalChang")) {
                    String title = intent.getStringExtra("title");
                    if (!TextUtils.isEmpty(title)) {
                        nickNameView.setText(title);
                    }
                }
            }
        }
    }

    private void registerChangeReceiver() {
        receiver = new PersonalDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personalChang");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These page start/end and resume/pause calls are paired across onResume and onPause, so
        // each visit is timed as one page view.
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
        // Requests tied to this activity are cancelled, and the receiver from initPage is
        // unregistered. Skipping the unregister would leak the registered receiver.
        HttpHelper.cancelRequests(this, true);
        unregisterReceiver(receiver);
    }
}
