/*
 * Lists the news items a temple has published, with a header sentence giving the item and view
 * counts. It opens the draft or editor screen only for verified users who hold news permission.
 * Refresh and load-more go through MyNewsRefreshListener into requestNewsList, and its callback or
 * the offline cache feeds showNews. pageIndex advances only when a page returns items. A broadcast
 * with action hasDeleteNews restarts the refresh; the receiver is registered in initPage and
 * unregistered in onDestroy.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.MyNewsAdapter;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.MyNewsListInfo;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.umeng.analytics.MobclickAgent;

public class MyNewsActivity extends BaseFrameActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout headBackLayout;
    private TextView titleTv, draftTv, releaseViewsTv, editNewsTv;
    private RelativeLayout draftLayout;
    private RecyclerView recyclerView;
    XRefreshView refreshView;
    LinearLayout emptyLayout;
    MyNewsAdapter newsAdapter;
    private MyNewsListInfo newsInfo;
    /**
     * newsPermits and verifyStatus are read once in initViews with empty-string defaults, so later
     * changes are not seen while this screen stays open.
     */
    private String templeId, accessToken, newsPermits, verifyStatus;
    int pageIndex = 1;
    private HasDeleteNewsReceiver deleteReceiver;
    /**
     * The first load starts only after initViews, because showNews writes to the header and
     * adapter created there.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_news_voice);
        context = this;
        registerDeleteReceiver();
        initRefreshView();
        initViews();
        refreshView.startRefresh();
    }

    private void registerDeleteReceiver() {
        deleteReceiver = new HasDeleteNewsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hasDeleteNews");
        registerReceiver(deleteReceiver, intentFilter);
    }

    private void initViews() {
        headBackLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        titleTv = (TextView) findViewById(R.id.tv_head_view_title);
        draftLayout = (RelativeLayout) findViewById(R.id.rl_head_view_draft);
        draftTv = (TextView) findViewById(R.id.tv_item_draft);
        editNewsTv = (TextView) findViewById(R.id.edit_news_tv);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleTv.setText(getString(R.string.news_published));
        editNewsTv.setOnClickListener(this);
        headBackLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        newsAdapter = new MyNewsAdapter(context);
        // The counts sentence lives in the adapter's header, so its TextView is found in the
        // returned header view.
        View headerView = newsAdapter.setHeaderLayout(R.layout.head_activity_my_title);
        releaseViewsTv = (TextView) headerView.findViewById(R.id.tv_release_views);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(newsAdapter);
        SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        newsPermits = spf.getString("newsPermits", "");
        verifyStatus = spf.getString("verify_status", "");
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyNewsRefreshListener(this));
    }

    /**
     * Sends the current page without incrementing it. showNews advances pageIndex only once a page
     * returns items, so an empty or failed page is requested again. isPull is only passed on to
     * the callback.
     */
    void requestNewsList(boolean isPull) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            templeId = spf.getString("templeId", "");
            accessToken = spf.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("page", pageIndex);
            params.put("limit", 10);
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "http://api.service.example/v1_master/Dynamic/news_list", params, new MyNewsLoadCallback(this, isPull));
        } else {
            // When offline, the cached response under dynamic_info/my_news_info is shown instead.
            // Both indicators are stopped here because no callback will arrive.
            SharedPreferences sharedPreferences = context.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE);
            String cacheMsg = sharedPreferences.getString("my_news_info", null);
            if (!TextUtils.isEmpty(cacheMsg)) {
                showNews(cacheMsg);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
            }
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }
    }

    void showNews(String info) {
        // Only code 1 is treated as success. Missing counts become 0 so the header sentence is
        // always complete.
        newsInfo = new Gson().fromJson(info, MyNewsListInfo.class);
        if (newsInfo != null && newsInfo.getCode() == 1) {
            if (TextUtils.isEmpty(newsInfo.getNews_count())) {
                newsInfo.setNews_count("0");
            }
            if (TextUtils.isEmpty(newsInfo.getViews_count())) {
                newsInfo.setViews_count("0");
            }
            String newsStr = getString(R.string.news_read, newsInfo.getNews_count(), newsInfo.getViews_count());
            // The two count strings are passed as the parts of the sentence to highlight.
            CharSequence newsSp = SpanHighlighter.highlight(newsStr, new String[]{newsInfo.getNews_count(), newsInfo.getViews_count()});
            releaseViewsTv.setText(newsSp);
            if (newsInfo.getNews_list() != null && newsInfo.getNews_list().size() > 0) {
                newsAdapter.addItems(newsInfo.getNews_list());
                pageIndex++;
            }
        } else {
            // Code 13 gets its own message from CodeMessage. Every other failure, including a null
            // parse result, shows the generic network failure text.
            if (newsInfo != null && newsInfo.getCode() == 13) {
                AppUtils.showWarningSnackbarTimed(context, CodeMessage.getCodeMessage(newsInfo.getCode()), 1);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1);
            }
        }
    }

    /**
     * A status counts as verified when it is non-empty and not one of the three listed states. Any
     * other text, including unknown values, passes.
     */
    private boolean isVerified(String status) {
        if (!TextUtils.isEmpty(status) && !status.equals("未认证") && !status.equals("认证未通过") && !status.equals("申请认证")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_head_view_back:
                finish();
                break;
            case R.id.rl_head_view_draft:
                // Verification is checked before permission, so an unverified user sees the
                // verification prompt rather than the permission one. newsPermits must equal 1 to
                // continue.
                if (isVerified(verifyStatus)) {
                    if (newsPermits.equals("1")) {
                        startActivity(new Intent(context, MyNewsDraftActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_manage_permission), 1);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1);
                }
                break;
            case R.id.edit_news_tv:
                if (isVerified(verifyStatus)) {
                    if (newsPermits.equals("1")) {
                        startActivity(new Intent(context, EditNewsActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_manage_permission), 1);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_verify_master), 1);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Matches the registration made in initPage.
        if (deleteReceiver != null) {
            unregisterReceiver(deleteReceiver);
        }
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * Declared as an inner class so it can reach refreshView, and it reloads the list when another
     * screen reports a deletion. The null check covers a broadcast that arrives before
     * initRefreshView has run.
     */
    public class HasDeleteNewsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("hasDeleteNews")) {
                if(refreshView != null) {
                    refreshView.startRefresh();
                }
            }
        }
    }
}
