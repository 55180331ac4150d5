/*
 * Lets the signed-in user send a friend request, with an editable note, to the user whose id
 * arrives in the "request_userid" extra. initPage loads the layout, then reads the extras and the
 * stored id, token and real name from the "user_info" preferences, and prefills the note. The send
 * button posts the token, both ids and the trimmed note, with an AddFriendCallback that holds this
 * activity. showResult shows a snackbar for a status code and closes the screen one second later
 * through the base class handler, which calls handleMessage2.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class AddFriendsActivity extends BaseFrameActivity implements View.OnClickListener {

    private String userId;
    private String accessToken;
    String requestUserId;
    private ClearEditText remarkEdit;
    int position = -1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_add_friends);
        readExtrasAndSetUpViews();
    }

    private void readExtrasAndSetUpViews() {
        requestUserId = getIntent().getStringExtra("request_userid");
        // Stays -1 when the caller passes no "position" extra.
        position = getIntent().getIntExtra("position", -1);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        accessToken = sharedPreferences.getString("access_token", "");
        // The prefilled note is the i_am format string filled with the stored real name, or with
        // "" if none is stored.
        String remark = getString(R.string.i_am, sharedPreferences.getString("realname", ""));
        remarkEdit = (ClearEditText) findViewById(R.id.add_friends_clear);
        remarkEdit.setText(remark);
        // Puts the cursor after the prefilled text so the user can type straight on after it.
        remarkEdit.setSelection(remarkEdit.getText().toString().length());
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.add_friends_send).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.add_friends_send:
                sendFriendRequest(remarkEdit.getText().toString().trim());
                break;
        }
    }

    private void sendFriendRequest(String remark) {
        // Offline, nothing is sent and no loading message is shown, only a timed warning.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
        } else {
            AppUtils.setLoadingMessage(activity, getString(R.string.sending));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("send_userid", userId);
            params.put("receive_userid", requestUserId);
            params.put("remark", remark);
            HttpHelper.request(HttpMethod.POST, activity, "https://api.app-backend.example/rongcloud/userinfo/request_friend", params, new AddFriendCallback(this));
        }
    }

    /**
     * Any receiver registered for the "changeFriendStatusBroadcast" action gets the given position
     * as an int extra, so it can update that entry.
     */
    void sendStatusBroadcast(int position) {
        Intent intent = new Intent("changeFriendStatusBroadcast");
        intent.putExtra("position", position);
        sendBroadcast(intent);
    }

    /**
     * Status -1 shows the failure warning, 1 shows the waiting-for-confirmation message, and any
     * other value shows the already-sent message; all three paths then close the activity.
     */
    public void showResult(int status) {
        if (status == -1) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.add_friend_fail), 1d);
        } else  if(status==1) {
            AppUtils.showSuccessSnackbarTimed(activity, getString(R.string.waiting_confirm), 1.5d);
        }else {
            AppUtils.showSuccessSnackbarTimed(activity, getString(R.string.has_sent_waiting_confirm), 1.5d);
        }
        // The empty message arrives 1000 ms later in handleMessage2, which finishes, so the
        // snackbar stays briefly visible first.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void handleMessage2(Message message) {
        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HTTP requests started with this activity, so a pending request is dropped
        // when the screen goes away.
        HttpHelper.cancelRequests(this,true);
    }
}
