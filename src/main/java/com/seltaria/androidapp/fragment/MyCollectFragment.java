/*
 * Shows the user's collected posts in a paged RecyclerView inside an XRefreshView, falling back to
 * an empty layout with a link to DiscoveryActivity. initView builds the views, sets page and
 * canLoad, and then calls loadData. loadData either starts a refresh or, when offline, fills the
 * list from the reply last cached by MyCollectRequestCallback. MyCollectRefreshListener sets
 * canLoad again and calls requestData, which sends the paged GET; the callback then appends items,
 * advances page and updates the cache. The adapter reports changes to the collection through
 * onCollectChanged.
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

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.adapter.MyCollectAdapter;
import com.seltaria.androidapp.bean.mine.NewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户个人中心 我的收藏/足迹 界面
 */
public class MyCollectFragment extends LazyFragment implements View.OnClickListener, MyCollectAdapter.OnCollectChangedListener {
    MyCollectAdapter adapter;
    XRefreshView refreshView;
    /**
     * Next page to request, counted from 1; refresh resets it and each non-empty reply advances
     * it.
     */
    int page;
    LinearLayout emptyLayout;
    /**
     * Request gate. requestData clears it, MyCollectRefreshListener sets it again before each
     * refresh or load more, and onDestroyView clears it.
     */
    boolean canLoad;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_news, null);
        setContentView(root);
        initViews(root);

        page = 1;
        canLoad = true;
        loadData();
    }

    private void initViews(View root) {

        refreshView = (XRefreshView) root.findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyCollectRefreshListener(this));

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.my_collect_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MyCollectAdapter(getActivity());
        // The adapter calls onCollectChanged on this fragment when the collected items change.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout) root.findViewById(R.id.ll_result_null);
        // The skip link inside the empty layout opens the discovery screen.
        root.findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // When online, the first load runs through the refresh view's refresh, the same route
            // as a user pull.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            //弱网提示：加载本地离线数据，如果没有，显示加载失败
            SharedPreferences shardPreferences = activity.getSharedPreferences("down_load_my_collect_data_info_ac", Context.MODE_PRIVATE);
            String newsInfoStr = shardPreferences.getString("down_load_my_collect_data", null);
            // Both null and an empty string lead to the failure warning and the empty layout.
            if (!"".equals(newsInfoStr) && newsInfoStr != null) {
                Gson gson = new Gson();
                NewsInfo newsInfo = gson.fromJson(newsInfoStr, NewsInfo.class);
                // The cached reply must have code 1 and a non-empty list; otherwise the empty
                // layout is shown.
                if (newsInfo != null && newsInfo.getCode() == 1 && newsInfo.getUser_list() != null && newsInfo.getUser_list().size() > 0) {
                    adapter.addItems(newsInfo.getUser_list());
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network_fails), 1.0);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            showDefaultToast(1.0);
        }
    }

    void requestData(boolean isDebug, final boolean isRefresh) {
        // No request starts unless canLoad is set and the fragment is visible; canLoad is then
        // cleared at once, before the credentials are checked.
        if (canLoad && visible) {
            canLoad = false;
            SharedPreferences shardPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = shardPreferences.getString("access_token", null);
            String uid = shardPreferences.getString("userid", null);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                params.put("limit", 10);
                params.put("userid", uid);
                // posttype is always 0 for this list.
                params.put("posttype", 0);
                params.put("access_token", token);
                // isDebug reaches MyCollectRequestCallback as its isRefresh and isRefresh as its
                // isLoadMore. The callback caches when either is true, so only load more (false,
                // false) skips the cache.
                HttpHelper.request(HttpMethod.GET, activity, "http://api.app-backend.example/v3_user/user/user_favourite_post", params,
                        new MyCollectRequestCallback(this, isDebug, isRefresh));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
                // Extra key is 0 on this screen; MyMonkFragment passes 4.
                intent.putExtra("key",0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCollectChanged() {
        // Only the case where the adapter has become empty is handled; if items remain, the list
        // stays as it is.
        if (adapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLazyLoad() {
        // The lazy load passes isDebug true, so its successful reply is cached.
        requestData(true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing canLoad blocks any further request after the view is destroyed.
        canLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported under the same class name, so the pair matches.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
