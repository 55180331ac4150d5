/*
 * Shows a searched list of news items under a banner header, fetched page by page from a search
 * endpoint. initPage builds the views, reads the "search" extra, sets page to 1 and calls
 * loadInitialData. That method either sends a GET through setWindowVisible or, when offline on the
 * first load with no keyword, fills the adapter from news JSON cached in shared preferences.
 * NewsSearchCallback receives the responses and NewsRefreshListener handles pull gestures; both
 * are given this activity and share its package-visible page, newsAdapter, emptyLayout,
 * refreshView and context. In the code here, showing the empty layout always hides the refresh
 * view, and the reverse.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.GlobalNewsAdapter;
import com.seltaria.androidapp.bean.discovery.GlobalNewsSearch;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 发现页面 发现新闻更多数据页面
 *
 */
public class DiscoverySearchMoreNewsActivity extends BaseFrameActivity implements View.OnClickListener, CustomViewPager.OnSingleTouchListener {

    /**
     * Retry text; a tap resends the request for the current page through onClick.
     */
    private TextView refreshText;
    Context context;
    private RelativeLayout backLayout;
    String searchKeyword;
    GlobalNewsAdapter newsAdapter;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    CustomViewPager bannerPager;
    /**
     * Lets the cached-news fallback in loadInitialData run once; it is cleared when that fallback
     * is first tried.
     */
    private boolean firstLoad = true;
    /**
     * Page number sent as the "page" parameter; initPage starts it at 1.
     */
    int page;
    /**
     * Search endpoint used by setWindowVisible; it is assigned in initPage only when an intent is
     * present.
     */
    private String apiUrl;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery_search_more_news);
        context = this;
        findViews();
        // Sets bannerPager.setVisibility(GONE), so findViews must run first; it is what
        // assigns bannerPager.
        if (getIntent() != null) {
            searchKeyword = getIntent().getStringExtra("search");
            apiUrl = "https://api.service-host.example/v5_user/Find/more_search";
            bannerPager.setVisibility(View.GONE);
        }
        page = 1;
        loadInitialData();
    }

    /**
     * Sends the GET request for the current page. With no network it shows a warning and ends any
     * pull-to-refresh animation instead. isRefresh is not read here; it is only handed to
     * NewsSearchCallback along with this activity.
     */
    protected void setWindowVisible(boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            // The token comes from the "user_info" preferences and defaults to an empty string, so
            // a request is sent even when no token is stored.
            String access_token = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("page", page);
            // Requests ten items per page.
            params.put("limit", 10);
            // Without a keyword neither search nor type is sent, so the request carries only
            // token, page and limit.
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("search", searchKeyword);
                params.put("type", "news");
            }
            HttpHelper.request(HttpMethod.GET, context, apiUrl, params, new NewsSearchCallback(this, isRefresh));
        }
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        LinearLayout.LayoutParams layout;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The banner is as tall as 60% of the screen width, truncated to an int: a 1080 px wide
        // screen gives a 1080 x 648 banner.
        layout = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.6));
        newsAdapter = new GlobalNewsAdapter(context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.goodkarma_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The banner is inflated as the adapter's header, so bannerPager has to be looked up in
        // that header view rather than in the activity layout.
        View view = newsAdapter.setHeaderLayout(R.layout.item_banner);
        bannerPager = (CustomViewPager) view.findViewById(R.id.discovery_news_viewpage);
        // Visible by default; initPage hides it again whenever an intent is present.
        bannerPager.setVisibility(View.VISIBLE);
        // Single taps on the banner are reported to onSliderClick.
        bannerPager.setOnSingleTouchListener(this);
        bannerPager.setLayoutParams(layout);
        recyclerView.setAdapter(newsAdapter);
        // refreshView must exist before anything calls refreshView.stopRefresh() or changes its visibility.
        initViews();
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        refreshText.setOnClickListener(this);
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.discovery_exercise_goodkarma);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new NewsRefreshListener(this));
    }

    /**
     * Chooses how the first load happens. Online, it requests the current page. Offline, it uses
     * cached news only on the first load of an unfiltered list, and otherwise shows the empty
     * state with a network warning.
     */
    private void loadInitialData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            setWindowVisible(false);
        } else {
            if (firstLoad && TextUtils.isEmpty(searchKeyword)) {
                firstLoad = false;
                SharedPreferences preferences = context.getSharedPreferences("discovery_news_data_info", Context.MODE_PRIVATE);
                String json = preferences.getString("discovery_news_data", null);

                // A missing cache and an empty cache are treated alike: a warning plus the empty
                // state.
                if (("".equals(json)) || (null == json)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    Gson gson = new Gson();
                    GlobalNewsSearch templeNews = gson.fromJson(json, GlobalNewsSearch.class);
                    // Cached data is used only if it parses, carries code 1 and has a list. An
                    // empty list leaves the adapter unchanged, but the list view is still shown.
                    if (templeNews != null && (templeNews.getCode() == 1) && templeNews.getApi_list() != null) {
                        //发现神寺头条列表初次加载网络错误后，加载本地数据
                        if (templeNews.getApi_list().size() > 0) {
                            newsAdapter.addItems(templeNews.getApi_list());
                        }
                        if (emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }

                }
            } else {
                // Reached offline when a keyword is set or the cache fallback has already been
                // tried, so cached news is never shown for a keyword search.
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            }
        }
    }

    /**
     * Banner taps are ignored.
     */
    @Override
    public void onSliderClick(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.tv_to_refresh_view:
                // The retry text resends the current page with isRefresh false.
                setWindowVisible(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics; onPageStart here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);       //统计时长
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
        // bannerPager is set in findViews; the null check covers a destroy that happens
        // before that ran.
        if (bannerPager != null) {
            bannerPager.release();
        }
        // Asks HttpHelper to cancel requests made with this activity as context; every request in
        // this class passes that context.
        HttpHelper.cancelRequests(this, true);
    }


}
