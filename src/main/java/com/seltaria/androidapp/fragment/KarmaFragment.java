/*
 * Shows one tab of a gift listing in one of two modes, chosen by the url argument. With a url it
 * hosts a bridge web view; without one it shows a two-column staggered grid filled page by page
 * from the server. Grid loading is gated by loadPending together with the visible flag from
 * LazyFragment, so a request is sent only when a load was asked for and the tab is on screen.
 * KarmaRefreshListener sets the flag on each gesture, and KarmaResponseCallback appends items,
 * advances page and ends the animations. Pages on the pay host also get JavaScript, copied cookies
 * and a payment bridge handler.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.KarmaSortAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class KarmaFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Set in initView from getContext. The helper listeners and callbacks read it for strings and
     * snackbars.
     */
    Context context;

    private ProgressBar progressBar;
    private BridgeWebView webView;
    private String url;

    /**
     * Created only in grid mode and null when a url was given. The refresh listener and the
     * response callback are only attached in grid mode.
     */
    KarmaSortAdapter karmaAdapter;
    private String type, categoryId;

    XRefreshView refreshView;
    /**
     * Number of the next page to request, starting at 1. KarmaResponseCallback increments it only
     * after a non-empty page, and a pull refresh resets it to 1.
     */
    int page = 1;

    /**
     * Set when a load is asked for. loadData clears it as soon as it sends the request or finds no
     * network, so later visibility changes don't resend the same page.
     */
    boolean loadPending;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getContext();
        View view = View.inflate(context, R.layout.fragment_karma, null);
        setContentView(view);

        // The arguments come from newInstance. If they are absent, type, cid and url stay null,
        // and grid mode is used.
        Bundle args = getArguments();

        if (args != null) {
            type = args.getString("type");
            categoryId = args.getString("cid");
            url = args.getString("url");
        }
        initViews(view);
    }

    /**
     * Packs the three values into the fragment arguments so they survive re-creation. initView
     * reads them back.
     */
    public static KarmaFragment newInstance(String type, String cid, String url) {
        KarmaFragment fragment = new KarmaFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("cid", cid);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    final void loadData() {
        // Both conditions must hold. A load requested before the tab is visible waits here until
        // onLazyLoad calls again with visible true.
        if (loadPending && visible) {
            // Cleared before the network check, so a failed attempt also needs a new refresh or
            // load-more before anything is sent.
            loadPending = false;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
                refreshView.stopRefresh();
                return;
            }

            // The token is null when no access_token is stored, and it is put into the params
            // unchanged.
            SharedPreferences userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = userInfo.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("page", page);
            params.put("limit", 10);
            // A type of "all" is sent as is. Any other non-empty type is sent as type category
            // together with cid; for example, type "gift" with cid "12" sends category and 12. An
            // empty or null type sends neither parameter.
            if (!TextUtils.isEmpty(type) && type.equals("all")) {
                params.put("type", type);
            } else if (!TextUtils.isEmpty(type) && !type.equals("all")) {
                params.put("type", "category");
                params.put("cid", categoryId);
            }

            HttpHelper.request(HttpMethod.GET, getActivity(), "http://api.service.example/v6_app/find/findCatgoryGift", params,
                    new KarmaResponseCallback(this));
        }
    }

    private void initViews(View view) {
        // A non-empty url selects web mode. The grid, adapter and refresh view are then never
        // created.
        if (!TextUtils.isEmpty(url)) {
            webView = (BridgeWebView) view.findViewById(R.id.webView);
            webView.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar) view.findViewById(R.id.web_progressbar);
            webView.setWebChromeClient(new KarmaWebChromeClient());
            WebSettings settings = webView.getSettings();
            // Only pay hosts get the custom user agent, the extra settings, the copied cookies and
            // the bridge handler. Other urls load with default settings.
            if (isPayHost(url)) {
                settings.setUserAgentString("native_android");
                configureWebSettings(settings);
                syncCookies(url);
                registerJsBridge();
            }
            // The url is loaded only if it matches the platform's web-url pattern; otherwise the
            // web view stays empty.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                webView.loadUrl(url);
            }
        } else {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.karma_rv);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setNestedScrollingEnabled(false);
            karmaAdapter = new KarmaSortAdapter(context);
            recyclerView.setAdapter(karmaAdapter);

            initRefresh(view);
            // The first page is marked as pending before startRefresh. If the tab is not visible
            // yet, the later onLazyLoad sends it.
            page = 1;
            loadPending = true;
            refreshView.startRefresh();
        }
    }

    private void initRefresh(View view) {
        // The empty view has its own refresh button, wired to onClick, which restarts the pull
        // refresh.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_list_empty, null);

        View emptyRefresh = emptyView.findViewById(R.id.tv_to_refresh_view);
        emptyRefresh.setVisibility(View.VISIBLE);
        emptyRefresh.setOnClickListener(this);

        refreshView = ((XRefreshView) view.findViewById(R.id.karma_pull));
        refreshView.setEmptyView(emptyView);
        refreshView.setPullLoadEnable(true);

        refreshView.setXRefreshViewListener(new KarmaRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_refresh_view:
                refreshView.startRefresh();
                break;
        }
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a pending load isn't sent after the view is gone.
        loadPending = false;
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private class KarmaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
            // updates its progress, so the next page load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 设置跟cookie同步
     */
    public void syncCookies(String url) {
        // Clears session cookies, then copies every cookie in HttpHelper's cookie store into the
        // web view's cookie manager for this url. The page therefore receives the cookies the
        // app's HTTP client holds.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        List<cz.msebera.android.httpclient.cookie.Cookie> cookies = HttpHelper.cookieStore.getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                // Each cookie is set as name=value only, so name sid with value abc gives
                // "sid=abc". Domain, path and expiry are not copied.
                cookieManager.setCookie(url, cookies.get(i).getName() + "=" + cookies.get(i).getValue());
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    private void registerJsBridge() {
        // Page JavaScript calls the handler registered under "paydemo2". PayDemoHandler turns its
        // JSON into a payment request.
        webView.registerHandler("paydemo2", new PayDemoHandler(this));
    }

    private static boolean isPayHost(String url) {
        // A url without a host, such as a relative path, is rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // Matches the exact host or any subdomain of it. The leading dot in the suffix means a
        // host like "xpay.service.example" does not match.
        return host.equals("pay.service.example") || host.endsWith(".pay.service.example");
    }

    /**
     * Applied only for pay hosts, before the url is loaded.
     */
    private void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);// 设置缓冲
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);// 开启DOM
        settings.setGeolocationEnabled(true);// 启用定位
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 提高网页渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Mixed-content mode exists only from Lollipop on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
