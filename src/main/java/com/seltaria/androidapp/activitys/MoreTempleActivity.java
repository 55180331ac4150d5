/*
 * Shows a paged list of temples in one of two modes chosen by the "type" intent extra: nearby
 * temples or hot temples. Both lists and both adapters are created, but only the one for the
 * current mode is attached and requested, and the two request methods share the page field and
 * refreshView. MoreTempleRefreshListener handles pull and load-more events, while
 * MoreTempleNearResponseCallback and MoreTempleHotResponseCallback take the replies; all three are
 * built with this activity. When there is no network, the empty layout replaces the list only if
 * the active list has nothing in it.
 */
package com.seltaria.androidapp.activitys;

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
import com.seltaria.androidapp.adapter.TempleHotAdapter;
import com.seltaria.androidapp.adapter.TempleNearAdapter;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoreTempleActivity extends BaseActivity implements View.OnClickListener{

    Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    XRefreshView refreshView;
    TempleHotInfo hotInfo;
    TempleNearInfo nearInfo;
    List<TempleHotInfo.TempleListEntity> hotList;
    List<TempleNearInfo.TempleListEntity> nearList;
    TempleHotAdapter hotAdapter;
    TempleNearAdapter nearAdapter;
    // 是否为附近列表
    boolean nearby;

    // 当前页数
    int page = 1;

    /**
     * Placeholder shown instead of refreshView when a no-network attempt finds the active list
     * empty.
     */
    LinearLayout emptyLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_more_temple);
        context = this;
        // The order matters. readMode sets nearby, initViews builds both adapters and
        // picks one based on nearby, and loadFirstPage then sends the first request.
        readMode();
        initViews();
        loadFirstPage();

    }

    private void readMode() {
        // Calling equals on the literal means a missing "type" extra yields false and hot mode,
        // with no NullPointerException.
        if ("nearby".equals(getIntent().getStringExtra("type"))){
            nearby = true;
        }else {
            nearby = false;
        }

        if (nearby){
            // In nearby mode, any location state other than 2 shows the permission dialog and
            // starts location updates; the first nearby request still goes out right after
            // initViews with whatever coordinates LocationHelper holds at that moment.
            if ((LocationHelper.getInstance().getLocationInfo()).state != 2) {
                PermissionHelper myhelper = new PermissionHelper(MoreTempleActivity.this);
                myhelper.setMessage(getString(R.string.init_location)).showPermissionDialog();
                LocationHelper.getInstance().startLocation();
            }
        }

    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        titleView = (TextView) findViewById(R.id.tv_more_temple);
        recyclerView = (RecyclerView) findViewById(R.id.rv_more_temple);
        recyclerView.setHasFixedSize(true);
        //线性布局 默认垂直
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        //禁止嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        backLayout = (RelativeLayout) findViewById(R.id.more_temple_back_rl);
        backLayout.setOnClickListener(this);


        hotList = new ArrayList<>();
        nearList = new ArrayList<>();

        // Each adapter is given its own list; the no-network checks below read hotList and
        // nearList to decide whether anything is on screen.
        hotAdapter = new TempleHotAdapter(hotList, context);
        nearAdapter = new TempleNearAdapter(nearList, context);

        // Both adapters get an XRefreshView footer, so load-more shows a footer in either mode.
        hotAdapter.setCustomLoadMoreView(new com.andview.refreshview.XRefreshViewFooter(MoreTempleActivity.this));
        nearAdapter.setCustomLoadMoreView(new com.andview.refreshview.XRefreshViewFooter(MoreTempleActivity.this));

        // Exactly one adapter is attached, matching the mode read earlier; nearby is not changed
        // afterwards in this class, so the other adapter stays detached.
        if (!nearby) {
            recyclerView.setAdapter(hotAdapter);
        } else if (nearby) {
            recyclerView.setAdapter(nearAdapter);
        }

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MoreTempleRefreshListener(this));

    }

    private void loadFirstPage() {


        // The title is the same text in both modes.
        titleView.setText(getString(R.string.more_temple_));



        if (!nearby){
            requestHotTemples();
        }else {
            requestNearbyTemples();
        }

    }

    /**
     * Nearby request: sends coordinates along with the token, user id, page and limit to the
     * near_temple endpoint.
     */
    final void requestNearbyTemples() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);

            // Without a network, an empty nearList swaps the list for emptyLayout, while a list
            // that already has items stays visible; either way the refresh animation is stopped.
            if (nearList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }

            refreshView.stopRefresh();

        } else {

            showLoadingMessage(getString(R.string.loading_data));

            // 读取用户验证信息
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String token = sharedPreferences.getString("access_token", null);
            String userId = sharedPreferences.getString("userid", null);
            // Missing or empty credentials mean no request is sent.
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

                // page and limit 10 pair up for paging, so page 1 asks for the first batch of ten.
                params.put("page", page);
                params.put("limit", 10);

                // 获取附近寺庙
                HttpHelper.request(HttpMethod.GET, context, "https://api.backend.example/v4_user/find/near_temple", params, new MoreTempleNearResponseCallback(this));

            }

        }
    }


    /**
     * Hot request: same checks as the nearby one but without coordinates, and it goes to the v3
     * hot endpoint with MoreTempleHotResponseCallback.
     */
    final void requestHotTemples(){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);

            // Same empty-state rule as in requestNearbyTemples, but judged on hotList.
            if (hotList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }

            refreshView.stopRefresh();

        } else {
            showLoadingMessage(getString(R.string.loading_data));
            // 读取用户验证信息
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String token = sharedPreferences.getString("access_token", null);
            String userId = sharedPreferences.getString("userid", null);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                // 请求参数
                RequestParams params = new RequestParams();
                // 访问令牌
                params.put("access_token", token);
                params.put("userid", userId);
                params.put("page", page);
                params.put("limit", 10);

                // 获取热门寺庙
                HttpHelper.request(HttpMethod.GET, context, "https://api.backend.example/v3_user/temple/hot",
                        params, new MoreTempleHotResponseCallback(this));

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_temple_back_rl:
                finish();
                break;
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
        // Cancels requests started with this activity, including whichever mode's list request is
        // still pending.
        HttpHelper.cancelRequests(this, true);
    }

}
