/*
 * Shows a paged list of users for one master ID and lets the viewer send friend requests from its
 * rows. initPage reads the access token and master ID, wires the list and the pull-to-refresh
 * view, then fetches the current page. Load results go to UserListLoadCallback and friend-request
 * results go to UserRequestCallback. The token, master ID, refresh view and page number are shared
 * fields that loadUsers reads on every call, so they must be set before it runs.
 */
package com.seltaria.androidapp.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.UserListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UserListActivity extends BaseFrameActivity implements View.OnClickListener {

    private String accessToken;
    private String masterId;
    XRefreshView refreshView;
    UserListAdapter adapter;
    /**
     * Page number sent as the "page" parameter of each load; it starts at 1.
     */
    int page = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_user_list);
        // activity must be assigned first, because readLoginState and initViews both use it as
        // their Context.
        activity = this;
        readLoginState();
        initViews();
    }

    /**
     * The stored "masterId" is only a fallback. A non-empty "masterId" extra in the launching
     * intent replaces it, while an empty or missing extra keeps the stored value, or null if none
     * was saved.
     */
    public void readLoginState() {
        SharedPreferences sp = activity.getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        accessToken = sp.getString("access_token", null);
        masterId = sp.getString("masterId", null);
        Intent intent = getIntent();
        if (intent != null) {
            String extraMasterId = intent.getStringExtra("masterId");
            if (!TextUtils.isEmpty(extraMasterId)) {
                masterId = extraMasterId;
            }
        }
    }

    private void initViews() {
        RelativeLayout rl_head_view = (RelativeLayout) findViewById(R.id.rl_back);
        rl_head_view.setOnClickListener(this);
        TextView tv_head_view_title = (TextView) findViewById(R.id.tv_head_view_title);
        RecyclerView recyclerView = findViewById(R.id.user_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UserListAdapter(this);
        recyclerView.setAdapter(adapter);
        // This must run before loadUsers, which calls refreshView.stopRefresh() on its failure paths
        // and would hit a null refreshView otherwise.
        initRefreshView();
        loadUsers();
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.user_refresh_view);
        // Enables pull-up loading as well as pull-down refresh, and both gestures are reported to
        // UserListRefreshListener.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new UserListRefreshListener(this));
    }

    /**
     * With no network it only warns and stops the refresh animation, without showing the loading
     * message. Online, it needs both the token and the master ID. If either is missing it stops
     * the refresh, hides the loading message it has just shown and warns.
     */
    final void loadUsers() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(masterId)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("page", page);
                // A fixed page size of 20 is sent alongside the current page, for example page 2
                // with limit 20.
                params.put("limit", 20);
                params.put("masterid", masterId);
                HttpHelper.request(HttpMethod.GET, activity,
                        "https://api.shrine.example/v6_app/User/user_manage_all",
                        params, new UserListLoadCallback(this));
            } else {
                refreshView.stopRefresh();
                hideLoading();
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
            }
        }
    }

    /**
     * Sends a friend request from the signed-in user to friendUserId. The token and "userid" are
     * read again from preferences rather than taken from the fields set in readLoginState. Only
     * the token is checked, so a missing "userid" goes out as null, and the remark is always an
     * empty string. txtRequest is passed to UserRequestCallback along with the response handling.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestAddFriend(String friendUserId, View txtRequest) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = activity.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userId = sp.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("send_userid", userId);
                params.put("receive_userid", friendUserId);
                params.put("remark", "");
                HttpHelper.request(HttpMethod.POST, activity,
                        "https://api.shrine.example/rongcloud/userinfo/request_friend",
                        params, new UserRequestCallback(this,txtRequest));
            } else {
                refreshView.stopRefresh();
                hideLoading();
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 友盟

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and session resume are reported to MobclickAgent under the simple class name,
        // and onPause reports the matching end and pause.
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
        // Requests from loadUsers and requestAddFriend were issued with this activity as their
        // context, and they are cancelled here as the screen is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

}
