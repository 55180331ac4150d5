/*
 * Shows the screen reached after a withdrawal application. It reads the applicant and account
 * number from the launching Intent and shows them in two text views, then sends a GET request
 * carrying the stored access token and hands the reply to PublicAccountInfoCallback, which gets
 * this activity. The back control opens MainActivity, and onDestroy passes this activity to
 * HttpHelper.cancelRequests, the same context the request was sent with.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("all")
public class CompleteWithdrawalActivity extends BaseFrameActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout backLayout;
    TextView publicAccountView, accountBankView, accountNoView, applicantView, withdrawalNumberView;
    String publicAccount, bankName, accountNo, applicant, accountNumber;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_complete_withdrawal);
        context = this;
        // The extras must be read before initViews copies applicant and accountNumber into their
        // views; if an extra is absent, getStringExtra returns null and the field stays null.
        readIntentExtras();
        // Views are looked up before initViews fills them and before the request is sent.
        findViews();
        //获取虚拟功德账户的详细信息
        requestPublicAccountInfo();
        initViews();
    }

    private void findViews() {
        //实例化控件
        backLayout = findViewById(R.id.rl_back);
        // The back row sends its clicks to onClick, which switches on the view id.
        backLayout.setOnClickListener(this);
        publicAccountView = findViewById(R.id.tv_public_account);
        accountBankView = findViewById(R.id.tv_account_bank);
        accountNoView = findViewById(R.id.tv_account_no);
        applicantView = findViewById(R.id.tv_withdrawal_applicant);
        withdrawalNumberView = findViewById(R.id.tv_withdrawal_number);
    }

    private void initViews() {
        applicantView.setText(applicant);
        withdrawalNumberView.setText(accountNumber);
    }

    private void readIntentExtras() {
        //获取Intent携带过来的申请人和提现账户
        if (getIntent() != null) {
            applicant = getIntent().getStringExtra("applicant");
            accountNumber = getIntent().getStringExtra("accountNumber");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回主界面
                // This starts a new MainActivity and does not call finish(), so this activity is
                // not closed here.
                startActivity(new Intent(context, MainActivity.class));
                break;
            default:
                break;
        }
    }

    private void requestPublicAccountInfo() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // The token defaults to null when no "access_token" is stored, and it is passed into the
        // params as it is.
        String access_token = sp.getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // This activity is passed as the request context, the same value later given to
        // cancelRequests in onDestroy.
        HttpHelper.request(HttpMethod.GET, this, "https://api.shrine-app.example/v6_shrine/user/temple_acount", params, new PublicAccountInfoCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The simple class name is the page name, and it must match the onPageEnd call in onPause
        // so that start and end pair up.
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
        HttpHelper.cancelRequests(this, true);
    }
}
