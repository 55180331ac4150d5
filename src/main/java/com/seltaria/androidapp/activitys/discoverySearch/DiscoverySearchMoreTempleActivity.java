/*
 * Lists temple results for the keyword passed in the "search" extra, ten per page. initPage reads
 * the keyword, builds the views and calls loadInitialData. That method either requests the current
 * page through loadTemples or, when offline, shows the empty state. TempleSearchCallback receives
 * the response and TempleRefreshListener handles pull gestures; both are given this activity and
 * can reach its package-visible page, templeAdapter, keyword, refreshView, emptyLayout and
 * context. There is no cached fallback.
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
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.TempleMoreSearchAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现页面 的寺院数据
 */
public class DiscoverySearchMoreTempleActivity extends BaseFrameActivity implements View.OnClickListener {

    private RecyclerView resultList;
    TempleMoreSearchAdapter templeAdapter;
    String keyword;
    Context context;
    /**
     * Next page to request; starts at 1.
     */
    int page = 1;
    XRefreshView refreshView;
    LinearLayout emptyLayout;
    private TextView refreshText;
    private RelativeLayout backLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_discovery_search_more_temple);
        context = this;
        // The keyword must be read before loadInitialData sends the first request that
        // includes it.
        readSearchKeyword();
        findViews();
        loadInitialData();
    }

    private void findViews() {
        // Builds the refresh view first, before the recycler view and the empty layout are looked
        // up.
        initViews();
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        resultList = (RecyclerView) findViewById(R.id.rv_temple_search_result);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setNestedScrollingEnabled(false);
        templeAdapter = new TempleMoreSearchAdapter(context);
        resultList.setAdapter(templeAdapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        refreshText.setOnClickListener(this);
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TempleRefreshListener(this));
    }

    /**
     * When offline on first entry, the empty state is shown straight away because nothing has been
     * listed yet.
     */
    private void loadInitialData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadTemples();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Requests the current page. With network it shows the loading message and sends a GET, but
     * only if a non-empty access token is stored; otherwise no request is made. Offline it warns
     * and hides the loading message instead.
     */
    final void loadTemples() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = preferences.getString("access_token", "");
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("page", page);
                params.put("limit", 10);
                // The other search lists in this package use the same more_search endpoint and are
                // told apart by the type value. keyword is null if the extra was missing.
                params.put("search", keyword);
                params.put("type", "temple");
                HttpHelper.request(HttpMethod.GET, context, "https://api.service-host.example/v5_user/Find/more_search", params, new TempleSearchCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            hideLoading();
            // Offline, results already on screen stay visible; the empty state appears only when
            // the list holds nothing.
            if (templeAdapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Leaves keyword null when there is no intent or no "search" extra.
     */
    private void readSearchKeyword() {
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("search");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.tv_to_refresh_view:
                // The retry text goes through loadTemples, so it gets the same network and token
                // checks.
                loadTemples();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics, paired with onPageEnd in onPause.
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
        // Cancels requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
