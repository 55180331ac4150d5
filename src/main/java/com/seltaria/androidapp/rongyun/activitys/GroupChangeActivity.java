/*
 * Lets the user edit one name and post it to the server: a friend's remark name when the
 * "personal" extra is true, otherwise the user's own nickname in a group when "changeNick" is
 * true, otherwise the group's name. readExtrasAndSetUpViews reads the extras, labels the screen
 * for that mode and prefills the field. afterTextChanged then keeps saving disabled while the
 * trimmed text equals the starting title. onClick validates the input and routes it to one of
 * three request methods. Each method checks the network and the stored credentials in the
 * "user_info" preferences, then sends a POST with its own callback object. handleMessage2 closes
 * the screen on message 0 or 1, and onDestroy cancels the requests started with this activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity to change a group name, the user's group nickname or a friend's remark name
 */
public class GroupChangeActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener {
    /**
     * Set from the intent in readExtrasAndSetUpViews; inputName holds the last trimmed text checked
     * on save.
     */
    String groupId, avatar, inputName,friendId;
    /**
     * Chooses the user's group nickname (true) or the group name (false); it is read only when
     * personal is false.
     */
    private boolean changeNick;
    /**
     * When true the screen edits a friend's remark name and friendId is sent; it takes precedence
     * over changeNick here and in onClick.
     */
    private boolean personal;
    private TextView saveButton;
    private EditText nameEdit;
    /**
     * Starting text from the "title" extra; the save button stays disabled while the trimmed input
     * equals it.
     */
    private String title;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_group_change);
        readExtrasAndSetUpViews();
    }

    /**
     * Read intent extras and set up views
     */
    private void readExtrasAndSetUpViews() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        avatar = intent.getStringExtra("avatar");
        changeNick = intent.getBooleanExtra("changeNick", false);
        personal = intent.getBooleanExtra("personal", false);
        friendId = intent.getStringExtra("friendid");
        TextView headComment = (TextView) findViewById(R.id.head_comment_name);
        TextView nickView = (TextView) findViewById(R.id.group_change_text);
        // Labels follow the same precedence as onClick: personal first, then changeNick.
        if (!personal) {
            if (changeNick) {
                headComment.setText(getString(R.string.personal_group_nickname));
                nickView.setText(getString(R.string.edit_personal_group_nickname));
            } else {
                headComment.setText(getString(R.string.group_card));
                nickView.setText(getString(R.string.group_conversion_name));
            }
        } else {
            headComment.setText(getString(R.string.edit_remark));
            nickView.setText(getString(R.string.remarked_name));
        }
        saveButton = (TextView) findViewById(R.id.select_right);
        // Save starts disabled and only afterTextChanged enables it, once the text differs from
        // title.
        saveButton.setEnabled(false);
        nameEdit = (EditText) findViewById(R.id.group_change_edit);
        title = intent.getStringExtra("title");
        nameEdit.setText(title);
        // Precondition: the intent carries a "title" extra, since its length is read to put the
        // cursor after the prefilled text.
        nameEdit.setSelection(title.length());
        // The watcher is added after setText, so the prefilled value does not run afterTextChanged
        // and save stays disabled.
        nameEdit.addTextChangedListener(this);
        //set listener of save and back button
        saveButton.setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The comparison uses the trimmed text, so "Team " against a title of "Team" counts as
        // unchanged and keeps save disabled.
        if (s.toString().trim().equals(title)) {
            saveButton.setTextColor(getResources().getColor(R.color.color_625541));
            saveButton.setEnabled(false);
        } else {
            saveButton.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Back only finishes; save validates first and may send nothing.
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.select_right:
                // The trimmed value is kept in inputName and checked in order: format first, then
                // length.
                inputName = nameEdit.getText().toString().trim();
                //if the inputName not belong chinese characters,number or alphabet,show warning message
                if (!TextUtils.isEmpty(inputName) && !inputName.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")) {
                    // Non-empty input with any character outside the pattern's class is rejected
                    // here; for example "ab c" fails on its inner space, which trim does not
                    // remove.
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.nickname_format), 1);
                } else if (inputName.length() > 9) {
                    //if inputName length greater than 9 characters,show warning message
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.nickname_max_length), 1.5);
                } else {
                    //send name to the server
                    KeyboardUtils.hideSoftInputFromActivity(this);//hide keyboard
                    // Reached for empty input or for 1 to 9 matching characters; a 10-character
                    // "abcdefghij" is stopped by the length check instead.
                    if (personal){
                        changeRemarkName(inputName);
                    }else if (!changeNick) {
                        changeGroupName(inputName);
                    } else {//change group nickname
                        changeGroupNickname(inputName);
                    }
                }
                break;
        }
    }

    /**
     * 更改好友备注名
     * @param InputName 新备注名
     */
    private void changeRemarkName(String InputName) {
        //if network is not available, show warning message
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        } else {
            // If the token, userid or friendId is missing, nothing is sent and no message is
            // shown.
            SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(userId)) {
                // The loading message appears only when a request is actually sent.
                showLoadingMessage(getString(R.string.saving));
                //request the server to rename the friend
                RequestParams params = new RequestParams();
                params.put("friendid",friendId);//好友ID
                params.put("userid", userId);
                params.put("newname",InputName);//好友备注名
                params.put("access_token", accessToken);
                // UserNameChangeCallback is given this activity to act on when the response comes
                // back.
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatservice.example/rongcloud/userinfo/rename_friend", params,
                        new UserNameChangeCallback(this));
            }
        }
    }

    /**
     * change group nickname
     */
    private void changeGroupNickname(String inputName) {
        //if network is not available, show warning message
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        } else {
            SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            // The stored "realname" is not sent; it goes with userId to GroupNicknameCallback.
            String nickName = preferences.getString("realname", null);
            // Same guard as the remark path, with groupId in place of friendId.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userId)) {
                showLoadingMessage(getString(R.string.saving));
                //request the server to change the group nickname
                RequestParams params = new RequestParams();
                params.put("groupid", groupId);
                params.put("userid", userId);
                params.put("nickname", inputName);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatservice.example/rongcloud/groupinfo/change_nickname", params,
                        new GroupNicknameCallback(this, userId, nickName));
            }
        }
    }

    /**
     * change group name
     */
    private void changeGroupName(String inputName) {
        //if network is not available, show warning message
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        } else {
            SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            // Only the token and groupId are required here; no userid is sent.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(groupId)) {
                showLoadingMessage(getString(R.string.saving));
                //request the server to change the group name
                RequestParams params = new RequestParams();
                params.put("groupid", groupId);
                params.put("new_name", inputName);
                params.put("access_token", accessToken);
                // The new name is handed to GroupRenameCallback along with the request.
                HttpHelper.request(HttpMethod.POST, this, "https://api.chatservice.example/rongcloud/groupinfo/change_name", params,
                        new GroupRenameCallback(this, inputName));
            }
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // what 0 hides the loading message before closing; what 1 only closes; other values are
        // ignored.
        switch (msg.what) {
            case 0:
                hideLoading();
                finish();
                break;
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class's simple name as the page key, started here and ended in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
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
        // Cancels HTTP requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
