/*
 * Shows the masters the user follows in a paged RecyclerView inside an XRefreshView, with an empty
 * layout whose skip link opens DiscoveryActivity. initView stores the activity as context, builds
 * the views and calls loadData, which starts a refresh when online or shows the list cached by
 * MonkRequestCallback when offline. MonkRefreshListener drives refresh and load more through
 * requestData, and MonkRequestCallback fills the adapter, advances page and toggles the empty
 * layout. requestData has no gate, so every gesture that reaches it sends a request.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.adapter.FavouriteMonkAdapter;
import com.seltaria.androidapp.bean.mine.MonkInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户个人中心 我的法师关注 界面
 */
public class MyMonkFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * Set from getActivity in initView; the listener and the callback use it for strings,
     * preferences and snackbars.
     */
    Context context;
    MonkInfo monkInfo;
    FavouriteMonkAdapter adapter;
    /**
     * Next page to request, counted from 1.
     */
    int page = 1;
    LinearLayout emptyLayout;
    private TextView skipView;
    XRefreshView refreshView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_monk, null);
        setContentView(root);
        // Must be assigned before initViews and loadData, since both use context.
        context = getActivity();

        initViews();

        loadData();
    }

    private void initViews() {

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // The listener holds this fragment and changes page, adapter and refreshView directly.
        refreshView.setXRefreshViewListener(new MonkRefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.my_monk_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FavouriteMonkAdapter(this, true);
        recyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);

        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // When online, the first load goes through the refresh view's refresh, the same route
            // as a user pull.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            //弱网提示：加载本地离线数据，如果没有，显示加载失败
            SharedPreferences shardPreferences = context.getSharedPreferences("down_load_my_follow_monk_data_info_ac", Context.MODE_PRIVATE);
            // Same file and key that MonkRequestCallback writes after a successful refresh.
            String monkInfoStr = shardPreferences.getString("down_load_my_follow_monk_data_info", null);
            if (!"".equals(monkInfoStr) && monkInfoStr != null) {
                Gson gson = new Gson();
                monkInfo = gson.fromJson(monkInfoStr, MonkInfo.class);
                // Requires code 1 and a non-empty list; otherwise the empty layout takes the place
                // of the list.
                if (monkInfo != null && monkInfo.getCode() == 1 && monkInfo.getUser_list() != null && monkInfo.getUser_list().size() > 0) {
                    adapter.addItems(monkInfo.getUser_list());
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            } else {
                // With no cache, only the warning is shown and the views keep their current
                // visibility.
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network_fails), 1.0);
            }
            showDefaultToast(1.0);
        }
    }

    void requestData(boolean isDebug, final boolean isRefresh) {
        SharedPreferences shardPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shardPreferences.getString("access_token", null);
        String uid = shardPreferences.getString("userid", null);

        // Without both a stored token and a user id, no request is sent.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("userid", uid);
            params.put("access_token", token);
            // The callback gets isRefresh second and isDebug third, so a refresh caches its reply
            // and load more does not.
            HttpHelper.request(HttpMethod.GET, context, "http://api.app-backend.example/v3_user/user/user_favourite_master", params,
                    new MonkRequestCallback(this,isRefresh,isDebug));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(context, DiscoveryActivity.class);
                // Extra key is 4 on this screen; MyCollectFragment passes 0.
                intent.putExtra("key",4);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the empty layout and hides the list regardless of what the adapter holds.
     */
    public void showEmpty() {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same class name, so the pair matches.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
