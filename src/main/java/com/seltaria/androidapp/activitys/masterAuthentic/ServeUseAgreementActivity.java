/*
 * Shows the service use agreement page in an embedded WebView. It uses the same flow as the
 * payment agreement screen: initPage sets the layout, then findViews, then initViews, and that
 * order is required because initViews calls loadUrl on the field that findViews assigns. Back
 * presses walk the WebView history before they leave the screen. The lifecycle callbacks report
 * page timing to analytics and free the WebView on destroy.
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

public class ServeUseAgreementActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private Context context;

    @Override
    protected void initPage(final Bundle savedState) {
        setContentLayout(R.layout.activity_serve_use_agreement);
        context = this;
        findViews();
        initViews();
    }

    private void findViews() {
        webView = (WebView) findViewById(R.id.serve_use_web);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    private void initViews() {
        // The agreement content comes from a remote page, so what the user sees depends on the
        // network; nothing is cached here.
        webView.loadUrl("http://www.app.example/about/xieyi");
        webView.setWebViewClient(new ServeUseAgreementWebViewClient(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated down events from holding the key, and the matching up event, are not
        // intercepted and reach super unchanged.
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
        switch (v.getId()) {
            // The on-screen back control finishes the activity directly, even when the WebView
            // could still go back.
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
        // Any HTTP request still running for this activity is cancelled so its callback does not
        // run after the screen is gone.
        HttpHelper.cancelRequests(this, true);
        // The null check covers destruction before findViews assigned the WebView.
        if (webView != null) {
            webView.destroy();
        }
    }
}
