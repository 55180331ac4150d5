/*
 * Lists the user's karma products in pages under a header showing the product count and payment
 * count. findViews binds the header buttons and the list, then initViews turns on auto refresh and
 * attaches MyKarmaRefreshListener. That listener and KarmaListCallback, both given this activity,
 * drive loadProducts and showHeader. The order and add buttons read the "giftPermits" preference
 * on each click and open their screens only when it equals "1".
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.masterPublish.karma.KarmaListInfo;
import com.seltaria.androidapp.adapter2.KarmaListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyKarmaActivity extends BaseFrameActivity implements View.OnClickListener {

    Context context;
    private RelativeLayout backLayout, orderLayout;
    private TextView titleView, orderText, addView;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    private RecyclerView recyclerView;
    private TextView headerText;
    KarmaListAdapter adapter;
    /**
     * Page sent with each products request; loadProducts only reads it and never changes it.
     */
    int page = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_karma);
        context = this;
        // findViews binds the views and adapter, then sets up the refresh view last.
        // That ordering relies on the list views already existing.
        findViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        orderLayout = (RelativeLayout) findViewById(R.id.order_rl);
        orderLayout.setOnClickListener(this);
        orderText = (TextView) findViewById(R.id.tv_order);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        addView = (TextView) findViewById(R.id.add_karma_product_tv);
        addView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new KarmaListAdapter(context);
        // setHeaderLayout returns the header view, and the count text is looked up inside it
        // rather than in the activity layout.
        headerText = (TextView) adapter.setHeaderLayout(R.layout.head_activity_my_title).findViewById(R.id.tv_release_views);
        recyclerView.setAdapter(adapter);
        initViews();


    }

    private void initViews() {

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // initPage calls no loader directly, so the first list load relies on this auto refresh.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new MyKarmaRefreshListener(this));
    }

    final void loadProducts() {
        // Offline, the refresh is stopped at once so the view does not stay in its loading state.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences prefs = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            // The "" default lets one isEmpty check cover both a missing and an empty token; with
            // no token, no request is made.
            String accessToken = prefs.getString("access_token", "");
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("page", page);
                params.put("limit", 10);
                // The current page and a limit of 10 are posted, and KarmaListCallback receives
                // the reply.
                HttpHelper.request(HttpMethod.POST, context, "https://api.shrine-portal.example/v2_master/dynamic/gift_list_new", params, new KarmaListCallback(this));
            }
        }
    }

    void showHeader(KarmaListInfo info) {
        // Blank count or pay_num become "0" on the bean; for example, count "12" and pay_num ""
        // build the text from "12" and "0", and both are then highlighted.
        if (TextUtils.isEmpty(info.getCount())) {
            info.setCount("0");
        }
        if (TextUtils.isEmpty(info.getPay_num())) {
            info.setPay_num("0");
        }
        String text = getString(R.string.karma_head, info.getCount(), info.getPay_num());
        headerText.setText(SpanHighlighter.highlight(text, new String[]{info.getCount(), info.getPay_num()}));
    }

    @Override
    public void onClick(View v) {
        // The permit is read on every click, so a changed preference takes effect without
        // reopening the screen.
        SharedPreferences prefs = context.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        String karmaPermit = prefs.getString("giftPermits", "");
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.order_rl:
                // Only "1" grants access; an empty or any other value shows the no-permission
                // warning.
                if (TextUtils.isEmpty(karmaPermit) || !karmaPermit.equals("1")) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_karma_manage_permission), 1.0);
                } else {
                    startActivity(new Intent(context, OrderListActivity.class));
                }
                break;
            case R.id.add_karma_product_tv:
                if (TextUtils.isEmpty(karmaPermit) || !karmaPermit.equals("1")) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_karma_manage_permission), 1.0);
                } else {
                    startActivity(new Intent(context, EditKarmaProductActivity.class));
                }
                break;

        }
    }

    @Override
    protected void onResume() {

        // The base class resumes first, then page start and resume are reported to the analytics
        // agent.
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HTTP requests made with this activity, passing true as the second
        // argument.
        HttpHelper.cancelRequests(this, true);
    }

}
