/*
 * Shows the full list of "activity" search results for the keyword passed in the "search" extra,
 * fetched a page at a time from the search endpoint. initPage reads the keyword, builds the
 * recycler view and refresh view, then requests page 1. ExerciseSearchCallback handles each reply,
 * and ExerciseRefreshListener starts later loads through loadData and the shared page counter.
 * Requests tied to this activity are cancelled in onDestroy.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.adapter.ExerciseSearchAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DiscoverySearchMoreExerciseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fields left package-private are shared with ExerciseSearchCallback and
     * ExerciseRefreshListener, which are in this package.
     */
    ExerciseSearchAdapter adapter;
    private RelativeLayout backLayout;
    Context context;
    LinearLayout emptyLayout;
    /**
     * Set to 1 in initPage; loadData sends whatever value it holds, so any paging must change it
     * before calling loadData.
     */
    int page;
    XRefreshView refreshView;
    private TextView refreshText;
    private String searchKey;
    private String url;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery_search_more_exercise);
        this.context = this;
        this.searchKey = getIntent().getStringExtra("search");
        this.url = "http://api.appservice.example/v5_user/Find/more_search";
        setupViews();
        this.page = 1;
        loadData(false);
    }

    /**
     * Sends one request for 10 items using the stored access token. With no network it warns and
     * stops the refresh spinner instead, leaving page and the list unchanged.
     */
    protected void loadData(boolean isVisible) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPrefrences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String userToken = sharedPrefrences.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", userToken);
            params.put("page", this.page);
            params.put("limit", 10);
            params.put("search", this.searchKey);
            params.put("type", "activity");
            // The reply goes to ExerciseSearchCallback, which is given this activity.
            HttpHelper.request(HttpMethod.GET, this.context, this.url, params, new ExerciseSearchCallback(this));
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.context, getString(R.string.connect_network), 1.0d);
        // No reply will come to end a pull-down that led here, so the spinner is stopped directly.
        this.refreshView.stopRefresh();
    }

    private void setupViews() {
        this.backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        this.backLayout.setOnClickListener(this);
        this.adapter = new ExerciseSearchAdapter(this.context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.goodkarma_recycler);
        recyclerView.setHasFixedSize(true);
        // Turning off nested scrolling stops the recycler view from passing scroll deltas to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.adapter);
        setupRefreshView();
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        this.refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        this.refreshText.setOnClickListener(this);
    }

    private void setupRefreshView() {
        this.refreshView = (XRefreshView) findViewById(R.id.discovery_exercise_goodkarma);
        // Pull-up loading starts enabled; both pull-down and pull-up events go to
        // ExerciseRefreshListener.
        this.refreshView.setPullLoadEnable(true);
        this.refreshView.setMoveForHorizontal(true);
        this.refreshView.setXRefreshViewListener(new ExerciseRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                return;
            case R.id.tv_to_refresh_view:
                // The retry text re-requests whatever page is currently set.
                loadData(false);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's page start/end calls are paired with onResume/onPause, so time on this
        // screen is recorded under the class's simple name.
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
        // Requests started with this activity as context are cancelled when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
