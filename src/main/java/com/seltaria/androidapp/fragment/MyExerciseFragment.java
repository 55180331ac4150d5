/*
 * Shows the signed-in user's activity list with pull-to-refresh and load-more. The lifecycle
 * initView builds the views and calls loadData. When offline, loadData shows the reply
 * ActivityCallback last cached. When online, it starts the refresh view. requestActivities sends
 * the request, but only once per needRefresh and only while the fragment is visible.
 * ActivityCallback fills the adapter, advances page and switches between the list and the empty
 * view.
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
import com.seltaria.androidapp.adapter.MyExerciseAdapter;
import com.seltaria.androidapp.bean.mine.ActivityInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyExerciseFragment extends LazyFragment implements View.OnClickListener {

    XRefreshView refreshView;
    MyExerciseAdapter activityAdapter;
    /**
     * This is the next page to request. initView sets it to 1, and ActivityCallback advances it
     * only when rows arrive.
     */
    int page;
    LinearLayout emptyView;
    /**
     * This gates requestActivities. initView sets it, and each request that passes the gate clears
     * it. onDestroyView clears it too.
     */
    boolean needRefresh;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_exercise, null);
        setContentView(view);
        initView(view);
        page = 1;
        needRefresh = true;
        loadData();
    }

    private void initView(View rootView) {

        refreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
        // Pull-up loading is on, and MyExerciseRefreshListener gets this fragment so it can reach
        // requestActivities.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyExerciseRefreshListener(this));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_activity_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        activityAdapter = new MyExerciseAdapter(activity);
        recyclerView.setAdapter(activityAdapter);

        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_result_null);

        View skipView = rootView.findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
    }


    private void loadData() {
        //没有网则读取历史缓存
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // The no-network warning is shown first. The loading-failed warning follows only if no
            // usable cache exists.
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            SharedPreferences preferences = activity.getSharedPreferences("down_load_my_exercise_data_info_ac", Context.MODE_PRIVATE);
            String lastData = preferences.getString("down_load_my_exercise_data", null);
            // If the entry was never written, or is empty, the empty view is shown in place of the
            // list.
            if ("".equals(lastData) || lastData == null) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.loading_fails), 1.0);
                emptyView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                Gson gson = new Gson();
                ActivityInfo info = gson.fromJson(lastData, ActivityInfo.class);
                // Only a cached reply with code 1 and at least one row is shown. A cached reply
                // without rows shows the empty view, just as no cache does.
                if (info != null && info.getCode() == 1 && info.getUser_list() != null && info.getUser_list().size() > 0) {
                    activityAdapter.addItems(info.getUser_list());
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            }

            showDefaultToast(1.0);
        } else {
            // When online, nothing is read from the cache. Only the refresh view's refresh starts
            // here, and the request itself is sent by requestActivities.
            refreshView.startRefresh();
        }
    }

    void requestActivities(final boolean showLoading, final boolean refresh) {
        // A call made while needRefresh is false, or while the fragment is not visible, sends
        // nothing. Clearing the flag here means a repeated call is dropped until the flag is set
        // again.
        if (needRefresh && visible) {
            needRefresh = false;
            SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            // If either the token or the userid is missing, no request is sent. In that case the
            // refresh view is not stopped here either.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                params.put("limit", 10);
                params.put("userid", userId);
                params.put("type", "activity");
                params.put("access_token", accessToken);
                // showLoading becomes the callback's refresh flag and refresh becomes its loadMore
                // flag. Either one allows the reply to be cached.
                HttpHelper.request(HttpMethod.GET, activity, "http://api.service.example/v3_user/User/activity_volunteer", params, new ActivityCallback(this, showLoading, refresh));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip: {
                //跳转到发现页面
                Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
                intent.putExtra("key", 3);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load passes showLoading true, so a successful reply is cached for offline
        // use.
        requestActivities(true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the gate means any later requestActivities call sends nothing once the view is
        // gone.
        needRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
