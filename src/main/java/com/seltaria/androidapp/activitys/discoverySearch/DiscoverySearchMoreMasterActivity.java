/*
 * Lists all "master" search results for the keyword in the "search" extra, fetched in pages of 10
 * from the search endpoint. initPage reads the intent, builds the views, then loads the first page
 * if the network is up or shows the empty layout if not. MasterSearchCallback receives each reply
 * and MasterRefreshListener starts later loads through loadData. They share page, adapter,
 * emptyLayout and refreshView through package-private fields.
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
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.adapter.MonkSearchAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DiscoverySearchMoreMasterActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    MonkSearchAdapter adapter;
    Context context;
    LinearLayout emptyLayout;
    String keyword;
    /**
     * loadData sends this unchanged, so any move to another page has to happen before it is
     * called.
     */
    int page = 1;
    private RecyclerView recyclerView;
    XRefreshView refreshView;
    private TextView refreshText;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery_search_more_master);
        this.context = this;
        // readIntent runs first so that keyword is set before any request is built.
        readIntent();
        setupViews();
        loadFirstPage();
    }

    private void setupViews() {
        setupRefreshView();
        this.backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        this.backLayout.setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_master_search_result);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // With nested scrolling off, the recycler view does not pass scroll deltas to a
        // nested-scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new MonkSearchAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        this.refreshText = (TextView) findViewById(R.id.tv_to_refresh_view);
        this.refreshText.setOnClickListener(this);
    }

    private void setupRefreshView() {
        this.refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        this.refreshView.setPullLoadEnable(true);
        this.refreshView.setXRefreshViewListener(new MasterRefreshListener(this));
    }

    /**
     * Used only for the first load: offline, it swaps the list for the empty layout and shows a
     * warning.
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
     * Unlike the other search screens, a request is built only when both an access token and a
     * user id are stored; the user id itself is not sent.
     */
    final void loadData() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPrefrences = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPrefrences.getString("access_token", null);
            String userid = sharedPrefrences.getString("userid", null);
            // If either value is missing, no request is made and the method returns.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("page", this.page);
                params.put("limit", 10);
                params.put("search", this.keyword);
                params.put("type", "master");
                // Replies go to MasterSearchCallback, which is given this activity.
                HttpHelper.request(HttpMethod.GET, this.context, "http://api.appservice.example/v5_user/Find/more_search", params, new MasterSearchCallback(this));
                return;
            }
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.context, getString(R.string.connect_network), 1.0d);
        // If nothing has loaded yet, being offline swaps in the empty layout; results already
        // shown stay, and only the warning appears.
        if (this.adapter.isDataEmpty()) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.refreshView.setVisibility(View.GONE);
        }
    }

    private void readIntent() {
        // The keyword is read once, and later loads reuse it with only page changing.
        if (getIntent() != null) {
            this.keyword = getIntent().getStringExtra("search");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                return;
            case R.id.tv_to_refresh_view:
                // The retry text re-requests the current page without changing view visibility
                // itself.
                loadData();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page start/end calls are paired with onResume/onPause under the class's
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
