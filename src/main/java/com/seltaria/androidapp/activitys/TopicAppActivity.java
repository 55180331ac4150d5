/*
 * Shows a web page whose address and kind come from the "type" and "url" extras of the launching
 * Intent. initPage runs initData, initViews and initContent in that order: extras are read first,
 * then views are found, then the title and web view are set up. The on-screen back button and the
 * hardware back key both close the screen, first starting MainActivity when the "main_action"
 * preference is false. The hardware key also steps back through web history first. Only the help
 * page shows a share button, which shares the current web URL.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.umeng.analytics.MobclickAgent;

public class TopicAppActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;
    private String url, type;
    private TextView urlTypeText;
    private WebView webView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_topic_app);

        context = this;
        initData();
        initViews();
        initContent();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("url");
        // Constructed only for its constructor's effect; no reference is kept.
        new IntegralChecker("login", false);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        urlTypeText = (TextView) findViewById(R.id.tv_url_type);
        webView = (WebView) findViewById(R.id.topic_webview);
        backLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.share_image);
        shareLayout.setOnClickListener(this);
    }

    private void initContent() {

        // Comparing against the literal avoids an exception when the extra is missing; an unknown
        // or null type leaves the title as the layout defines it.
        if ("about".equals(type)) {
            urlTypeText.setText(getString(R.string.introduction_seltaria));
        } else if ("help".equals(type)) {
            urlTypeText.setText(getString(R.string.help_center));
            // Only the help page makes the share button visible.
            shareLayout.setVisibility(View.VISIBLE);

        } else if ("message".equals(type)) {
            urlTypeText.setText(getString(R.string.msg_detail));

        }
        setupWebView(webView, url);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                // The preference defaults to false, so MainActivity is started unless
                // "main_action" is stored as true.
                if (!(Boolean) SharedPrefsUtils.getPreference(this, "main_action", false, "main_activity")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("position", -4);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.share_image:
                // The title is wrapped in 【】 brackets, and the current page URL is passed twice.
                ShareUtils.shareFullContent(this, "【" + getString(R.string.help_title)
                                + "】", getString(R.string.help_content),
                        ApiConfig.DEFAULT_SHARE_IMAGE_URL, webView.getUrl(), "help", webView.getUrl());

                break;

            default:
                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // A visible loading dialog is dismissed first, and nothing else happens on that press.
            if (isDialogShowing()) {

                hideLoading();
            } else {
                // With web history left, back moves one page back instead of closing the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (!(Boolean) SharedPrefsUtils.getPreference(this, "main_action", false, "main_activity")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("position", -4);
                        startActivity(intent);
                    }
                    finish();
                }
            }

            // Only the first back key-down is handled here; super is skipped so the default back
            // handling does not also run.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initViews has assigned the view.
        if (webView != null) {
            webView.destroy();
        }
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same simple class name as onPageEnd in onPause, so each start and end report
        // pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
}
