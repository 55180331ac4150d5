/*
 * Shows a page in a BridgeWebView with a title bar, progress bar, back, close and share buttons.
 * initPage reads the address from the "url" extra, falling back to the intent data, and loads it
 * only if it matches Patterns.WEB_URL; otherwise the raw text is shown in a TextView. Pages on the
 * portal domain get a fixed user agent, full settings, cookie sync and the "payInApp" JS handler,
 * while other pages keep WebView defaults. Two near-identical clients, chosen by API level, decide
 * whether a link stays in the view or goes to an external app, and both overwrite originalUrl,
 * which the share button reads.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.view.webkit.WebResourceInterceptors;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseFrameActivity implements View.OnClickListener {
    private BridgeWebView webView;
    Context context;
    private ProgressBar progressBar;
    /**
     * The first page's address. Navigation inside the view never changes it, so link handling and
     * sharing always compare against the page that was opened.
     */
    String url;

    private TextView titleView;
    /**
     * title holds the "title" extra. While it is empty, the page's own title from the chrome
     * client fills the title bar.
     */
    private String title, pageType;

    /**
     * Set to "footer" or "webView" right before the share dialog opens.
     */
    String shareSource;
    /**
     * Starts as the "url" extra, which is null when the address came only from intent data. It is
     * replaced by any URL handed to an external app, and the share button checks it for the portal
     * domain.
     */
    private String originalUrl;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_web_view);
        context = this;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        originalUrl = url;
        Uri uri = intent.getData();
        // The "url" extra wins. A deep link's data URI is used only when no extra was given.
        if (url == null && uri != null) url = uri.toString();
        title = intent.getStringExtra("title");
        pageType = intent.getStringExtra("type");
        boolean isShow = intent.getBooleanExtra("isShow", false);
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        RelativeLayout share = (RelativeLayout) findViewById(R.id.webview_share);
        share.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.webview_title);
        // INVISIBLE rather than GONE keeps the share button's space in the title bar.
        if (!isShow) share.setVisibility(View.INVISIBLE);
        else share.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) titleView.setText(getString(R.string.loading));
        else titleView.setText(title);
        webView = (BridgeWebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new TitleProgressChromeClient());
        // The client is chosen once, by API level. Both clients apply the same link rules.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView.setWebViewClient(new LollipopWebViewClient(webView));
        }else{
            webView.setWebViewClient(new LegacyWebViewClient(webView));
        }
        WebSettings settings = webView.getSettings();
        // Only portal hosts get the custom settings, cookies and the payment bridge. Every other
        // page keeps WebView defaults and has no "payInApp" handler.
        if(isPortalUrl(url)){
            // Replaces the whole user agent string instead of appending to it.
            settings.setUserAgentString("native_android");
            configureWebSettings(settings);
            // Cookie sync and handler registration both happen before loadUrl below, so they are
            // in place for the first request.
            syncCookies(url);
            registerPayInAppHandler();
        }
        TextView webViewText = (TextView) findViewById(R.id.webView_text);
        // Plain text, such as a sentence with spaces, fails this match and is displayed as text
        // instead of being loaded.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            webViewText.setVisibility(View.VISIBLE);
            webViewText.setText(url);
        }
    }
    private void registerPayInAppHandler() {
        webView.registerHandler("payInApp", new GiftOrderJsHandler(this));
    }

    /**
     * Matches the portal domain or any of its subdomains, ignoring case. For example, "M.<domain>"
     * is lowercased and matches, while "other<domain>" fails because the suffix check needs the
     * leading dot. A null value or a URI without a host returns false.
     */
    private static boolean isPortalUrl(String value) {
        if (value == null) return false;
        String host = Uri.parse(value).getHost();
        if (host == null) return false;
        String domain = "courses.portal.example";
        host = host.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void configureWebSettings(WebSettings webSettings) {
        if (url.startsWith("file://")) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        webSettings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                goBackOrFinish();
                break;
            case R.id.cancel_button:
                finish();
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.webview_share:
                if (!TextUtils.isEmpty(pageType) && pageType.equals("footer")) {
                    shareSource = "footer";
                    String shareWebUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                    SharedPreferences sharedPreferences = getSharedPreferences("user_info",
                            Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("userid", "");
                    final String shareUrl = Base64.encodeToString(userId.getBytes(), Base64.DEFAULT);
                    shareWebUrl = shareWebUrl + "?start=" + shareUrl;
                    showShareDialog(getString(R.string.share_web_title), ApiConfig.DEFAULT_SHARE_IMAGE_URL,
                            shareWebUrl,
                            getString(R.string.share_web_content));
                } else if(!TextUtils.isEmpty(originalUrl) && originalUrl.contains("courses.portal.example")){
                    // This test is a substring check on originalUrl, not the host-based
                    // isPortalUrl, and it picks the partner icon over the default one.
                    shareSource = "webView";
                    showShareDialog(titleView.getText().toString(), ApiConfig.SHARE_ICON_PARTNER_URL, url, url);
                }else {
                    //其他网址
                    shareSource = "webView";
                    showShareDialog(titleView.getText().toString(), ApiConfig.DEFAULT_SHARE_IMAGE_URL, url, url);
                }
                break;
        }
    }

    /**
     * Steps back through the WebView's history before closing the activity, so the back button and
     * the hardware back key behave the same.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            KeyboardUtils.hideSoftInputFromActivity(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is consumed. Repeated downs and the up event
        // fall through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                goBackOrFinish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // A blank page is loaded and the view is detached from its parent before destroy() is
            // called.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.destroy();

        }
        // Cancels HttpHelper requests tied to this activity so their callbacks do not run after it
        // is gone.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * The url parameter shadows the field. Footer sharing passes its rebuilt link here, not the
     * page address.
     */
    private void showShareDialog(String title, String icon, String url, String content) {
        // This is a static flag on ShareUtils and is set on every share, not only for this
        // activity.
        ShareUtils.shareWithBitmap = true;
        ShareBuilder builder = new ShareBuilder();
        builder.prepare();
        builder.setTitle(title);
        builder.setImageUrl(icon);
        builder.setUrl(url);
        builder.setComment(getString(R.string.dadeshuo_share_comment_text));
        builder.setSiteName(getString(R.string.app_name));
        builder.setSiteUrl(url);
        builder.setTitleUrl(url);
        ShareUtils.ShareTextCustomizer customizer = new ShareUtils.ShareTextCustomizer(content, url);
        builder.setShareContentCustomizer(customizer);
        Bitmap icon2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
        // Two custom entries are added: the app's own share, handled by ShareClickListener, and
        // "copy_link", which passes the shared URL to CopyTextClickListener.
        builder.addCustomLogo(icon2, getString(R.string.app_name), new ShareClickListener
                (WebViewActivity
                        .this, title, icon, content));
        Bitmap icon3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.copy_link);
        builder.addCustomLogo(icon3, "copy_link", new CopyTextClickListener(this,url));
        builder.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start and end calls in onResume and onPause bracket each visible
        // period, and the WebView is resumed and paused alongside them.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Updates the title bar and progress bar from the page.
     */
    private class TitleProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only when no "title" extra was given.
            if (titleView != null && TextUtils.isEmpty(WebViewActivity.this.title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar and the loading overlay are hidden. At any lower value, for example
            // 40, the bar is shown again if hidden and set to 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                hideLoading();
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Link rules, in order: the bridge's own URLs are handled by super; everything stays in the
     * view when the first page is null or equal to the target; http and https stay unless the
     * first page is a portal page and the target is not. For example, from a portal page a link to
     * another site goes to an external app, while from a non-portal page every http link stays.
     * Other schemes always go to an external app.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class LollipopWebViewClient extends WebResourceInterceptors.CachingBridgeClientApi21 {
        public LollipopWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {

                return true;
            }
            // 最简单的情况，不需要跳转（默认值false）
            if (WebViewActivity.this.url == null) return false;
            // 如果要加载的新页面和当前页面相同，也不需要跳转
            if (WebViewActivity.this.url.equals(url)) return false;
            // 如果新页面是普通的HTTP协议页面，也不需要跳转（门户页面打开的外站页面除外，它们交给外部浏览器，碰不到支付桥）
            if ((url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                    && (isPortalUrl(url) || !isPortalUrl(WebViewActivity.this.url)))
                return false;
            // 只剩下一个可能：触发外部应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // originalUrl is overwritten before startActivity, even if no app can open the link.
            originalUrl = url;
            try {
                // When no app handles the scheme, the exception is swallowed and the link is still
                // reported as handled, so the view does not navigate.
                startActivity(intent);
            } catch (Exception e) {
                //未安装能处理该Scheme的应用
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            refreshLoadingVisibility();
        }

        /**
         * Hides the loading overlay as soon as content is visible, which can happen before
         * progress reaches 100.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            hideLoading();

        }
    }

    /**
     * 旧版本WebView
     */
    private class LegacyWebViewClient extends WebResourceInterceptors.CachingBridgeClient {
        /**
         * Builds on the pre-21 caching bridge client. Its link rules mirror LollipopWebViewClient,
         * so a change to one must be made in both.
         */
        public LegacyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            // 最简单的情况，不需要跳转（默认值false）
            if (WebViewActivity.this.url == null) return false;
            // 如果要加载的新页面和当前页面相同，也不需要跳转
            if (WebViewActivity.this.url.equals(url)) return false;
            // 如果新页面是普通的HTTP协议页面，也不需要跳转（门户页面打开的外站页面除外，它们交给外部浏览器，碰不到支付桥）
            if ((url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                    && (isPortalUrl(url) || !isPortalUrl(WebViewActivity.this.url)))
                return false;
            // 只剩下一个可能：触发外部应用
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // As in the API 21 client, the external target replaces originalUrl before launch.
            originalUrl = url;
            try {
                startActivity(intent);
            } catch (Exception e) {
                //未安装能处理该Scheme的应用
            }
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            refreshLoadingVisibility();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            hideLoading();
        }
    }
}
