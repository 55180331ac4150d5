/*
 * Shows the payment service agreement page in an embedded WebView. initPage builds the layout,
 * looks up the views and then loads the page, so findViews must run before initViews or webView
 * would still be null when loadUrl is called. The hardware back key steps back through the page's
 * own history before it closes the screen. Page timing for analytics is bracketed by onResume and
 * onPause. onDestroy cancels pending HTTP requests for this activity and releases the WebView.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class PayServeAgreementActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private WebView webView;

    @Override
    protected void initPage(final Bundle savedState) {
        setContentLayout(R.layout.activity_pay_serve_agreement);
        context = this;
        findViews();
        initViews();
    }

    private void findViews() {
        webView = (WebView) findViewById(R.id.pay_serve_web);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    private void initViews() {
        webView.loadUrl("http://www.app.example/about/zhifu");
        webView.setWebViewClient(new PayServeAgreementWebViewClient(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled here; its long-press repeats and
        // the up event go straight to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {//重复、长按
            if (webView.canGoBack()) {//WebView是否可以回退；
                webView.goBack();//返回上一浏览页面
                return true;
            }
            // With no WebView history left, the back press goes to super so the hardware key
            // closes this screen.
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The header's back area closes the screen at once and skips any WebView history, unlike
        // the hardware back key.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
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
        // Pending requests tied to this activity are cancelled before the WebView is torn down.
        HttpHelper.cancelRequests(this, true);
        // webView is only assigned once initPage has run findViews, so the check covers a screen
        // destroyed before that.
        if (webView != null) {
            webView.destroy();
        }
    }

}
