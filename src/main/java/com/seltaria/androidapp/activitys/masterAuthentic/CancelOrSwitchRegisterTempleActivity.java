/*
 * Shows the temple the user is registered with and lets them cancel that registration or switch to
 * another temple. The temple name comes from the "templeName" intent extra and is shown only when
 * non-empty. Cancelling POSTs the register-temple endpoint with type "cancel" and the stored token
 * and user id, and passes the response to CancelRegisterTempleCallback. Switching opens
 * AddTempleRegisterActivity and finishes this screen. The lifecycle methods report analytics and
 * cancel this activity's requests on destroy.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class CancelOrSwitchRegisterTempleActivity extends BaseFrameActivity implements View.OnClickListener {
    private RelativeLayout backLayout, cancelRegisterLayout;
    private Button switchRegisterButton;
    private TextView registrantTempleText;
    Context context;
    private String templeName;
    private final int maxSwitchCount = 6;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_cancel_or_switch_register_temple);
        context = this;
        readIntentExtras();
        findViews();
        // Must come after findViews, because it writes to registrantTempleText.
        showTempleName();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        cancelRegisterLayout = (RelativeLayout) findViewById(R.id.rl_cancel_register);
        backLayout.setOnClickListener(this);
        cancelRegisterLayout.setOnClickListener(this);
        registrantTempleText = (TextView) findViewById(R.id.tv_registrant_temple);
        switchRegisterButton = (Button) findViewById(R.id.switch_register_temple_btn);
        switchRegisterButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // templeName stays null if the extra is missing.
            templeName = getIntent().getStringExtra("templeName");
        }
    }

    /**
     * 显示已注册的寺庙名称
     */
    private void showTempleName() {
        // An empty or null name leaves the text view with the text from its layout.
        if (!TextUtils.isEmpty(templeName)) {
            registrantTempleText.setText(templeName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_cancel_register:
                // Sends type "cancel" with no temple id, unlike the "cut" request in
                // AddTempleRegisterActivity, which names the chosen temple.
                changeTempleRegistration("cancel");
                break;
            case R.id.switch_register_temple_btn:
                startActivity(new Intent(context, AddTempleRegisterActivity.class));
                // Finishing here means backing out of the search screen does not return to this
                // one.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 注销注册寺庙
     */
    private void changeTempleRegistration(final String type) {
        RequestParams params = new RequestParams();
        SharedPreferences mySharedPreferences = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // Missing values default to an empty string here, where AddTempleRegisterActivity uses
        // null.
        String access_token = mySharedPreferences.getString("access_token", "");
        String userid = mySharedPreferences.getString("userid", "");
        params.put("access_token", access_token);
        params.put("userid", userid);
        params.put("type", type);
        HttpHelper.request(HttpMethod.POST, this, "https://api.app.example/v5_user/user/register_temple", params,
                new CancelRegisterTempleCallback(this));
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
        // Asks HttpHelper to cancel requests started with this activity, including a cancel
        // request still in flight.
        HttpHelper.cancelRequests(this, true);
    }
}
