/*
 * Shows the user's points page in a WebView: initPage sets the layout and loads INTEGRAL_URL
 * followed by the stored user id, and the back control closes the screen. onResume and onPause
 * report page start and end to the analytics agent. On destroy, HTTP requests registered under
 * this activity are cancelled and the WebView is destroyed.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 积分页面
 */

public class IntegralActivity extends BaseFrameActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_integral);
        loadIntegralPage();
    }

    private void loadIntegralPage() {
        // The id is appended as is, so id 123 gives INTEGRAL_URL + "123", and with no stored id
        // the empty default leaves just INTEGRAL_URL.
        String myId = getSharedPreferences("user_info", MODE_PRIVATE).getString(
                "userid", "");
        findViewById(R.id.discovery_exercise_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.integral_parent);
        setupWebView(webView, ApiConfig.INTEGRAL_URL + myId);
        webView.loadUrl(ApiConfig.INTEGRAL_URL + myId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_exercise_back:
                finish();
                break;
        }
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
        HttpHelper.cancelRequests(this, true);
        if (webView!=null){
            webView.destroy();
        }
    }
}
