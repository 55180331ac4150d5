/*
 * Sends an SMS invitation to the phone number passed in the starting intent. requestInvitationText
 * asks the server for invitation text through SmsSampleCallback, which receives this activity. The
 * send button then sends whatever the edit box holds, split into as many SMS parts as the text
 * needs.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SendSmsActivity extends BaseFrameActivity implements View.OnClickListener {

    ClearEditText smsEdit;
    TextView sendButton;
    /**
     * Destination number from the phone extra, handed unchanged to SmsManager.
     */
    private String phoneNumber;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_sendsms);
        phoneNumber =getIntent().getStringExtra("phone");
        findViews();
        requestInvitationText();
    }

    private void findViews() {
        findViewById(R.id.comment_back_rl).setOnClickListener(this);
        smsEdit = findViewById(R.id.sendsms_edit);
        sendButton = findViewById(R.id.head_send);
        sendButton.setOnClickListener(this);
        // The selected state gates sending, because onClick sends only while the button is not
        // selected.
        sendButton.setSelected(false);
    }

    private void requestInvitationText() {
        // With no network a warning is shown; missing credentials return silently without a
        // request.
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
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("access_token", access_token);
        HttpHelper.request(HttpMethod.GET, this, "http://api.chatservice.example/rongcloud/userinfo/send_invitation",
                requestParams, new SmsSampleCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_back_rl:
                finish();
                break;
            case R.id.head_send:
                String messageStr = smsEdit.getText().toString().trim();
                if (!sendButton.isSelected()) {
                    // Text that is blank after trimming shows a warning instead of sending.
                    if (TextUtils.isEmpty(messageStr)) {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.edit_sms_content), 1.0);
                        return;
                    }
                    sendSms(messageStr);
                }
                break;
        }
    }

    /**
     * divideMessage splits long text into parts that each fit one SMS, and each part is sent as
     * its own message. No sent or delivery intents are passed, so the success toast appears
     * without waiting for any send result.
     */
    public void sendSms(String msgBody) {
        SmsManager smsText = SmsManager.getDefault();
        ArrayList<String> contents = smsText.divideMessage(msgBody);
        for (String content : contents) {
            smsText.sendTextMessage(phoneNumber, null, content, null, null);
        }
        Toast.makeText(SendSmsActivity.this, getString(R.string.send_successfully), Toast.LENGTH_LONG).show();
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
        // Cancels the invitation-text request if it is still pending when the page is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
