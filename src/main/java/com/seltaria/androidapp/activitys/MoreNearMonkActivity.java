/*
 * Lists monks near the user's current location, ten per page, with XRefreshView providing
 * pull-to-refresh and load-more. initPage inflates the layout, wires the back control, the
 * vertical list and its adapter, then sends the first request. requestNearbyMonks builds a GET
 * with the stored token and user id, the coordinates held by LocationHelper and the current page,
 * and hands the reply to MoreNearMonkResponseCallback, while MoreNearMonkRefreshListener receives
 * refresh and load-more events. Both helper classes are built with this activity, so they can use
 * its package-visible page, adapter and refreshView fields.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.NearbyMonkAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MoreNearMonkActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    private RelativeLayout backLayout;
    private RecyclerView recyclerView;
    XRefreshView refreshView;
    /**
     * Page number sent with each request, starting at 1; nothing in this class changes it, and
     * because it is package-visible other classes in this package can.
     */
    int page = 1;
    NearbyMonkAdapter adapter;


    @Override
    protected void initPage(Bundle bundle) {
        setContentLayout(R.layout.activity_more_near_monk);
        context = this;

        // This call must come first, because it creates refreshView and the adapter that
        // requestNearbyMonks and its callback depend on.
        findViews();
        loadFirstPage();

    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);

        recyclerView = (RecyclerView) findViewById(R.id.monk_result_rv);
        recyclerView.setHasFixedSize(true);
        //线性布局 默认垂直
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        //禁止嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new NearbyMonkAdapter(context);

        recyclerView.setAdapter(adapter);

        initRefreshView();
    }

    private void loadFirstPage() {
        requestNearbyMonks();
    }

    private void initRefreshView() {

        // refreshView is looked up again here even though findViews already assigned
        // it; the result is the same view.
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MoreNearMonkRefreshListener(this));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
        }
    }

    /**
     * Package-visible and final so the refresh listener and response callback classes in this
     * package can call it. Without a network it only shows a warning and stops the refresh
     * animation, sending nothing.
     */
    final void requestNearbyMonks() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {

            showLoadingMessage(getString(R.string.loading_data));

            // 读取用户验证信息
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String token = sharedPreferences.getString("access_token", null);
            String userId = sharedPreferences.getString("userid", null);
            // If either the token or the user id is missing or empty, no request is sent and the
            // method returns after the loading message has already been shown.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                // 请求参数
                RequestParams params = new RequestParams();
                // 访问令牌
                params.put("access_token", token);
                params.put("userid", userId);
                // 经度
                params.put("lng", LocationHelper.getInstance().getLocationInfo().latLng.longitude);
                // 纬度
                params.put("lat", LocationHelper.getInstance().getLocationInfo().latLng.latitude);

                params.put("page", page);
                // Paging pair: with page 1 and limit 10 the first request asks for the first ten
                // entries, so reading more means changing page before calling this method again.
                params.put("limit", 10);

                // 获取附近法师
                HttpHelper.request(HttpMethod.GET, context, "https://api.backend.example/v4_user/find/near_master",
                        params, new MoreNearMonkResponseCallback(this));

            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as their context, so an outstanding list
        // request does not outlive the screen.
        HttpHelper.cancelRequests(this, true);
    }


}
