/*
 * Lists all "gift" search results for the keyword in the "search" extra, loading pages of 10 from
 * the search endpoint. initPage builds the views, reads the keyword and URL, then makes the first
 * load only if the network is up; otherwise it shows the empty layout instead of the list.
 * KarmaSearchCallback handles replies and KarmaRefreshListener starts later loads through
 * loadData, and both use the package-private fields.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.content.Context;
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
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.adapter.KarmaSearchAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DiscoverySearchMoreKarmaActivity extends BaseActivity implements View.OnClickListener {
    KarmaSearchAdapter adapter;
    private RelativeLayout backLayout;
    Context context;
    LinearLayout emptyLayout;
    private String keyword;
    /**
     * loadData sends this unchanged, so paging depends on other code changing it between calls.
     */
    int page = 1;
    XRefreshView refreshView;
    private TextView refreshText;
    private String url;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery_search_more_karma);
        this.context = this;
        this.page = 1;
        // Views are built before loadFirstPage, so the empty layout and refresh view exist when it
        // may need to show or hide them.
        setupViews();
        if (getIntent() != null) {
            this.keyword = getIntent().getStringExtra("search");
            this.url = "http://api.appservice.example/v5_user/Find/more_search";
        }
        loadFirstPage();
    }

    /**
     * Used only for the first load. When offline it shows the empty layout and hides the refresh
     * view, whereas loadData alone would just warn and stop the spinner.
     */
    private void loadFirstPage() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            loadData();
            return;
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.refreshView.setVisibility(View.GONE);
        AppUtils.showWarningSnackbarTimed(this.context, getString(R.string.connect_network), 1.0d);
    }

    /**
     * Builds one GET request with the stored access token, the page and a limit of 10. search and
     * type are added only for a non-empty keyword, so an empty keyword sends no type either.
     */
    final void loadData() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            showLoadingMessage(getString(R.string.loading_data));
            String accessToken = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("page", this.page);
            params.put("limit", 10);
            if (!TextUtils.isEmpty(this.keyword)) {
                params.put("search", this.keyword);
                params.put("type", "gift");
            }
            HttpHelper.request(HttpMethod.GET, this.context, this.url, params, new KarmaSearchCallback(this));
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.context, getString(R.string.connect_network), 1.0d);
        // Stops a pull-down spinner that led here; the list is left as it was.
        this.refreshView.stopRefresh();
    }

    private void setupViews() {
        this.backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        this.backLayout.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.karma_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.adapter = new KarmaSearchAdapter(this.context);
        recyclerView.setAdapter(this.adapter);
        setupRefreshView();
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        this.refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        this.refreshText.setOnClickListener(this);
    }

    private void setupRefreshView() {
        this.refreshView = (XRefreshView) findViewById(R.id.karma_pull);
        this.refreshView.setPullLoadEnable(true);
        // Pull-up loading starts enabled, and pull events go to KarmaRefreshListener.
        this.refreshView.setXRefreshViewListener(new KarmaRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                return;
            case R.id.tv_to_refresh_view:
                // loadData changes no view visibility itself; it re-requests the current page.
                loadData();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking is paired across onResume and onPause under the class's
        // simple name.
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
        // Requests started with this activity as context are cancelled on destroy.
        HttpHelper.cancelRequests(this, true);
    }
}
