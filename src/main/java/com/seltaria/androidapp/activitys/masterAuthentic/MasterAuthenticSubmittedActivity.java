/*
 * Confirmation screen shown after a verification request. It displays the name and phone passed in
 * the intent, picks a master or temple message from the type extra, records the pending status in
 * the user_info preferences and broadcasts the change. Leaving it by the back button or the back
 * key goes to MainActivity rather than back to the form.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class MasterAuthenticSubmittedActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    /**
     * Filled from the intent extras. The extra replaces type's empty default, so the starting
     * intent must carry type, because initViews calls equals on it.
     */
    private String masterName;
    private String phoneNumber;
    private String type = "";

    private RelativeLayout backLayout;
    private TextView masterNameText;
    private TextView phoneNumberText;
    private TextView authenticText;

    @Override
    protected void initPage(Bundle bundle) {
        setContentLayout(R.layout.activity_master_authentic_submitted);
        context = this;
        readIntentExtras();
        findViews();
        initViews();
    }

    private void findViews() {
        // back button
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        // back button end

        masterNameText = (TextView) findViewById(R.id.tv_masterName);
        phoneNumberText = (TextView) findViewById(R.id.tv_phoneNumber);
        authenticText = (TextView) findViewById(R.id.tv_authentic);
    }

    private void initViews() {
        masterNameText.setText(masterName);
        phoneNumberText.setText(phoneNumber);

        if (type.equals("masterRegister")) {
            authenticText.setText(getString(R.string.master_authentication_submited));
        } else if (type.equals("templeRegister")) {
            authenticText.setText(getString(R.string.temple_authentication_submited));
        }

        saveVerifyStatus();
    }

    /**
     * masterRegister writes verify_status, and templeRegister writes both verify_status and
     * verify_status_t; each commit writes synchronously. Any non-empty type, including one not
     * listed, still sends the userVerifyStatusMidify broadcast, and receivers must register that
     * exact action string.
     */
    private void saveVerifyStatus() {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("masterRegister")) {
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                sp.edit().putString("verify_status", "申请认证").commit();
            } else if (type.equals("templeRegister")) {
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                sp.edit().putString("verify_status", "申请认证").commit();
                sp.edit().putString("verify_status_t", "申请认证").commit();
            }
            sendBroadcast(new Intent("userVerifyStatusMidify"));
        }
    }

    private void readIntentExtras(){
        if(getIntent() != null){
            masterName = getIntent().getStringExtra("masterName");
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike the back key, the back button opens MainActivity without finishing this
            // screen.
            case R.id.rl_back:
                startActivity(new Intent(context, MainActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Catches every key event carrying KEYCODE_BACK, opening MainActivity and finishing this
        // screen instead of returning to the form.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
