/*
 * Lists volunteer results for the "search" extra, ten per page. initPage reads the keyword, fixes
 * the endpoint, sets page to 1, builds the views and then calls setWindowVisible, which sends the
 * GET request. VolunteerSearchCallback receives the response and VolunteerRefreshListener handles
 * pull gestures; both hold this activity. There is no cached fallback: offline, the first load
 * only shows a warning and leaves the layouts as they are.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.VolunteerAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DiscoverySearchMoreVolunteerActivity extends BaseFrameActivity implements View.OnClickListener {

    private TextView refreshText;
    Context context;
    private RelativeLayout backLayout;
    private String keyword;
    VolunteerAdapter volunteerAdapter;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    /**
     * Page sent with each request; initPage sets it to 1.
     */
    int page;
    private String apiUrl;
    private boolean loaded = true;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery_search_more_volunteer);
        context = this;
        keyword = getIntent().getStringExtra("search");
        apiUrl = "https://api.service-host.example/v5_user/Find/more_search";
        page = 1;
        findViews();
        // Requests the first page straight away, with no separate offline handling.
        setWindowVisible(false);
    }

    /**
     * Sends the volunteer search for the current page. Offline it shows a warning and stops the
     * pull-to-refresh animation instead. isRefresh is not read.
     */
    protected void setWindowVisible(boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            // The token defaults to null, not an empty string, when none is stored; the request is
            // sent either way.
            String access_token = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("page", page);
            params.put("limit", 10);
            // Keyword and type are always sent here, even when the keyword is empty or null.
            params.put("search", keyword);
            params.put("type", "volunteer");
            HttpHelper.request(HttpMethod.GET, context, apiUrl, params, new VolunteerSearchCallback(this));
        }
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        volunteerAdapter = new VolunteerAdapter(context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.goodkarma_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(volunteerAdapter);
        // refreshView is built before the empty layout and the retry text are looked up.
        initViews();
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        refreshText.setOnClickListener(this);
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.discovery_exercise_goodkarma);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new VolunteerRefreshListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.tv_to_refresh_view:
                // The retry text resends the current page.
                setWindowVisible(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);     //统计时长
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
        // Cancels requests made with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
