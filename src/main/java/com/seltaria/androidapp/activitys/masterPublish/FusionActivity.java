/*
 * Shows a paged timeline for the signed-in master and opens the edit page from the add button.
 * initPage stores the context and builds the views. The refresh view gets a listener that holds
 * this activity. loadTimeline needs both a stored access token and a masterId. It sends the page
 * with a limit of 10 and hands the reply to a response callback that also holds this activity.
 * Pending requests are cancelled in onDestroy.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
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
import com.seltaria.androidapp.adapter2.FusionListAdapter;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 动态时间线列表页，可跳转到编辑页
 */
public class FusionActivity extends BaseFrameActivity implements View.OnClickListener {
    XRefreshView refreshView;
    LinearLayout emptyLayout;
    Context context;
    /**
     * Page index sent as "page". Nothing in this class changes it, so the value at call time picks
     * the page.
     */
    int pageNumber = 1;
    FusionListAdapter adapter;

    private RelativeLayout backLayout;
    private TextView addView, titleView;
    private RecyclerView recyclerView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_fusion);
        // The view setup in findViews also wires the refresh view through initViews, at
        // its end.
        context = this; findViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        // add
        addView = (TextView) findViewById(R.id.add_tv);
        addView.setOnClickListener(this);
        // recycler
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is created without data. Rows come in later through the response callback.
        adapter = new FusionListAdapter(context);
        recyclerView.setAdapter(adapter);
        initViews();
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // Auto refresh starts the first load through the listener. initPage never calls
        // loadTimeline itself.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new FusionRefreshListener(this));
    }

    final void loadTimeline() {
        // With no network, a snackbar warns and stopRefresh ends the pull that auto refresh or the
        // user started.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = preferences.getString("access_token", null);
            String masterId = preferences.getString("masterId", null);
            // Both the access token and the masterId must be non-empty in "user_info". If either
            // is missing, no request is sent.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(masterId)) {
                RequestParams entity = new RequestParams();
                entity.put("access_token", access_token);
                // The stored "masterId" goes out under the lowercase key "masterid".
                entity.put("masterid", masterId);
                entity.put("page", pageNumber);
                // Each page holds at most 10 entries.
                entity.put("limit", 10);
                HttpHelper.request(com.seltaria.androidapp.util.http.HttpMethod.GET, context, "https://api.sample-host.example/v2_master/dynamic/timeline_ultimate", entity, new FusionResponseCallback(this));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.add_tv: // 跳转到编辑页
                // The edit page is started with no extras and not for a result. onResume does no
                // reload, so this list is not refreshed when the user returns.
                intent = new Intent(context, EditFusionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.support.v4.app.FragmentActivity activity = this;
        // Page start and resume are reported under the simple class name, and onPause reports the
        // matching end and pause.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.support.v4.app.FragmentActivity activity = this;
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity, so a reply that comes after the page is
        // destroyed is not delivered to it.
        HttpHelper.cancelRequests(this, true);
    }
}
