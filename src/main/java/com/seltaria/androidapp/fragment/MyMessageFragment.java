/*
 * Shows the signed-in user's push message history in a pull-to-refresh list. initView inflates the
 * layout, wires up the list and its refresh listener, then loads data. When online it requests one
 * page from the server with the stored access token and hands the response to a callback that
 * holds this fragment. When offline it rebuilds the list from a JSON copy cached in shared
 * preferences. Analytics page tracking brackets the visible period through onResume and onPause.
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

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.NotificationAdapter;
import com.seltaria.androidapp.bean.mine.PushMessageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户个人中心 我消息 界面
 */
public class MyMessageFragment extends BaseFragment {
    /**
     * Holds the last deserialized message info, which is set here from the offline cache.
     */
    PushMessageInfo messageInfo;
    NotificationAdapter adapter;
    XRefreshView refreshView;
    /**
     * Page number sent with each request, starting at 1; requestData reads it at call time, so any
     * change made before a call decides which page is fetched.
     */
    int page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_my_message, null);
        setContentView(root);

        // The adapter must exist before loadData, because the offline path adds items straight to
        // it.
        setUpMessageList();

        loadData();
    }

    private void setUpMessageList() {

        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // The listener receives this fragment, so it can reach requestData and the page counter.
        refreshView.setXRefreshViewListener(new MyMessageRefreshListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_message);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new NotificationAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoading(activity.getString(R.string.loading_data));
            // The first load passes isRefresh as false, so the callback can tell it apart from a
            // pull-to-refresh.
            requestData(true, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            //弱网提示：加载本地离线数据，如果没有，显示加载失败
            SharedPreferences shardPreferences = activity.getSharedPreferences("down_load_my_message_data_info_ac", Context.MODE_PRIVATE);
            String pushMessageInfoStr = shardPreferences.getString("down_load_my_message_data", null);
            // The string "" is compared first, so a missing key (null) falls through to the
            // failure warning without throwing.
            if (!"".equals(pushMessageInfoStr) && pushMessageInfoStr != null) {
                Gson gson = new Gson();
                messageInfo = gson.fromJson(pushMessageInfoStr, PushMessageInfo.class);
                // Cached items are appended to whatever the adapter already holds rather than
                // replacing it.
                adapter.addItems(messageInfo.getUser_list());
            } else {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network_fails), 1.0);
            }
            // Runs on both offline branches, whether or not cached data was found.
            showDefaultToast(1.0);
        }
    }

    void requestData(boolean isDebug, final boolean isRefresh) {
        SharedPreferences shardPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shardPreferences.getString("access_token", null);
        String uid = shardPreferences.getString("userid", null);

        // If either the token or the user id is missing or empty, no request is sent.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            RequestParams params = new RequestParams();
            params.put("page", page);
            // Each request asks for ten messages.
            params.put("limit", 10);
            params.put("phonetype", "android");
            params.put("access_token", token);
            // The callback keeps both flags so it knows how to apply the response to the list.
            HttpHelper.request(HttpMethod.GET, activity, "https://api.app-backend.example/v4_user/user/history_apppush", params,
                    new MyMessageRequestCallback(this, isDebug, isRefresh));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the same simple class name used in onPause, so the start and end events
        // pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
