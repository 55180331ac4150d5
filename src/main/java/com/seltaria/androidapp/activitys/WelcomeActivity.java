/*
 * Shows the splash image and, when the network is up, sends up to three requests: the welcome
 * image, a version check with the local version name and code, and a token check that is sent only
 * when a token is stored. Regardless of network state or replies, message 0 is posted to
 * WelcomeHandler two seconds after start, and onDestroy removes it so it never reaches a destroyed
 * screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 描述：启动页，显示欢迎图片，校验登录令牌，然后由WelcomeHandler跳转
 */
public class WelcomeActivity extends BaseActivity {

    Context context;
    // 令牌无效或未登录时为true
    boolean needLogin;
    ImageView welcomeImage;
    private WelcomeHandler welcomeHandler;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_welcome);
        context = this;
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome);
        welcomeHandler = new WelcomeHandler(this);
        String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
        // Set from the stored token alone; a missing or empty token means true without any
        // request.
        needLogin = TextUtils.isEmpty(token);
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("type", 1);
            // The callback is given the time at which the request was made.
            HttpHelper.request(HttpMethod.GET, this, "http://api.app.example/v6_app/find/welcome_img", params, new WelcomeAdCallback(this, TimeUtils.now()));
            RequestParams versionParams = new RequestParams();
            versionParams.put("type", 1);
            versionParams.put("version_name", MyApp.localVersionName);
            versionParams.put("version_code", MyApp.localVersionCode);
            HttpHelper.request(HttpMethod.GET, this, "http://api.app-service.example/v3_user/user/check_version", versionParams, new VersionCheckCallback());
            // The token check is skipped when no token is stored, since needLogin is already true.
            if (!needLogin) {
                RequestParams tokenParams = new RequestParams();
                tokenParams.put("access_token", token);
                HttpHelper.request(HttpMethod.POST, this, "http://api.app.example/v6_app/login/check_token", tokenParams, new TokenValidateCallback(this));
            }
        }
        // Posted even when offline, after none of the requests were sent.
        welcomeHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        welcomeHandler.removeMessages(0);
        super.onDestroy();
    }
}
