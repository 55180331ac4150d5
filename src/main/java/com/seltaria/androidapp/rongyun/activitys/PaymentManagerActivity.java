/*
 * Manages payment settings. A WeChat row starts authorization only when no unionid is stored, and
 * a password row routes to phone binding or to CodeActivity. Authorization runs through ShareSDK
 * with this activity as listener. onComplete reads openid and unionid from the platform's stored
 * data and passes them to bindWeixin. bindWeixin posts them with the access token, and
 * BindAccountCallback receives both ids for the reply.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 描述：支付管理，绑定提现用的微信账号，设置或修改支付密码
 */
public class PaymentManagerActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Holds the label text shown in wxNameText, either has_bound or not_bound, not a WeChat
     * nickname.
     */
    String wxNickname;
    /**
     * True when a non-empty unionid is stored, and then tapping the WeChat row does nothing; it is
     * only set here in initPage.
     */
    boolean isWxBound;
    TextView wxNameText;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_payment_manager);
        wxNameText = (TextView) findViewById(R.id.tv_payment_wx_name);
        findViewById(R.id.iv_payment_back).setOnClickListener(this);
        findViewById(R.id.rl_payment_wx).setOnClickListener(this);
        findViewById(R.id.rl_payment_password).setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        isWxBound = !TextUtils.isEmpty(sp.getString("unionid", ""));
        wxNickname = getString(isWxBound ? R.string.has_bound : R.string.not_bound);
        wxNameText.setText(wxNickname);
    }

    //提交绑定的微信账号
    private void bindWeixin(String openId, String unionId) {
        // Both ids are needed; if either is missing, nothing is sent and the user sees no message.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("access_token", getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrineapp.example/v6_main/user/bind_weixin", params, new BindAccountCallback(this, openId, unionId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_payment_back:
                finish();
                break;
            case R.id.rl_payment_wx:
                if (!isWxBound) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(this);
                    wechat.SSOSetting(true);
                    // showUser starts authorization, and the result comes back through onComplete,
                    // onError or onCancel on this listener.
                    wechat.showUser(null);
                }
                break;
            case R.id.rl_payment_password:
                // Without a stored phone the user must bind one first, with isSetPassword telling
                // BindPhoneActivity why; with a phone the user goes straight to CodeActivity.
                if (TextUtils.isEmpty(getSharedPreferences("user_info", MODE_PRIVATE).getString("phone", ""))) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isSetPassword", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, CodeActivity.class));
                }
                break;
        }
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // The ids are read and the request is made on the UI thread, not in the thread that
        // delivered the listener call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindWeixin(platform.getDb().get("openid"), platform.getDb().get("unionid"));
                // The stored authorization is cleared only after both ids have been read, so the
                // next tap authorizes from scratch.
                platform.removeAccount(true);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any authorization error shows the network-failure text for one second.
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
            }
        });
    }

    /**
     * A cancelled authorization leaves the label and the bound flag unchanged.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
