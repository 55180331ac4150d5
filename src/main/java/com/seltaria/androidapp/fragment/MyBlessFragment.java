/*
 * Shows the signed-in user's blessing records in a paged RecyclerView inside an XRefreshView, with
 * an empty layout as the fallback. initView builds the views, sets page to 1 and canLoad to true,
 * and then calls loadData. When online, loadData starts a refresh; when offline, it fills the list
 * from a JSON reply cached in shared preferences. requestData sends the paged GET with the stored
 * user id and token and hands the reply to BlessResponseCallback, while BlessRefreshListener
 * drives refresh and load more. A request goes out only when canLoad and the inherited visible
 * flag are both true.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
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
import com.seltaria.androidapp.adapter.BlessingAdapter;
import com.seltaria.androidapp.bean.mine.PersonalBlessInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户个人中心 我的功德/祈福 界面
 */
public class MyBlessFragment extends LazyFragment {
    RecyclerView recyclerView;
    PersonalBlessInfo blessInfo;
    BlessingAdapter adapter;
    XRefreshView refreshView;
    /**
     * Next page to request, counted from 1.
     */
    int page;
    LinearLayout emptyLayout;
    /**
     * Gate for requestData. It is cleared when a request starts and in onDestroyView, and within
     * this class it is set to true only in initView.
     */
    boolean canLoad;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_bless, null);
        setContentView(root);
        initViews(root);

        // Both must be set before loadData, because its online path leads to requestData, which
        // reads them.
        page = 1;
        canLoad = true;
        loadData();
    }

    private void initViews(View root) {

        refreshView = (XRefreshView) root.findViewById(R.id.refresh_view);
        // Turns on the pull-up load-more gesture in addition to pull-down refresh.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new BlessRefreshListener(this));

        recyclerView = (RecyclerView) root.findViewById(R.id.my_bless_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the RecyclerView does not pass its scroll events to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BlessingAdapter(activity);
        recyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // When online, loading goes through the refresh view's own refresh, so the first load
            // follows the same route as a user pull.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            //弱网提示：加载本地离线数据，如果没有，显示加载失败
            SharedPreferences shardPreferences = activity.getSharedPreferences("down_load_my_bless_data_info_ac", Context.MODE_PRIVATE);
            String blessInfoStr = shardPreferences.getString("down_load_my_bless_data_info", null);
            // A missing key gives null; both null and an empty string skip parsing and lead to the
            // failure warning and the empty layout.
            if (!"".equals(blessInfoStr) && blessInfoStr != null) {
                Gson gson = new Gson();
                blessInfo = gson.fromJson(blessInfoStr, PersonalBlessInfo.class);
                // Cached items are shown only if the parsed list is non-empty; otherwise the empty
                // layout takes the place of the refresh view.
                if (blessInfo != null && blessInfo.getUser_list().size() > 0) {
                    adapter.addItems(blessInfo.getUser_list());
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
        // Requests are refused while another one has cleared canLoad or while the fragment is not
        // visible; canLoad is cleared before the credentials are checked.
        if (canLoad && visible) {
            canLoad = false;
            SharedPreferences shardPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = shardPreferences.getString("access_token", null);
            String uid = shardPreferences.getString("userid", null);

            // Without both a stored token and a user id, no request is sent.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                // Fixed page size of 10, paired with the 1-based page counter.
                params.put("limit", 10);
                params.put("userid", uid);
                params.put("access_token", token);
                // isDebug and isRefresh are passed to the callback in that order.
                HttpHelper.request(HttpMethod.GET, activity, "http://api.app-backend.example/v3_user/user/wish", params,
                        new BlessResponseCallback(this, isDebug, isRefresh));
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        // The lazy first load passes isDebug true and isRefresh false, and it still has to pass
        // the canLoad and visible gate.
        requestData(true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing canLoad blocks any further request once the view is gone.
        canLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are both reported under the class's simple name, so each pair
        // matches.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
