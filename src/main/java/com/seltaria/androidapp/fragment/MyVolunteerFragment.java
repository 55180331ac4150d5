/*
 * Shows the signed-in user's volunteer activities in a pull-to-refresh list with paging. When
 * online, loading begins by starting the refresh view; its MyVolunteerRefreshListener resets
 * paging and calls requestVolunteers, and VolunteerCallback then appends items, advances page and
 * toggles the empty layout. When offline, the last cached reply is parsed and shown instead. The
 * needLoad flag gates requestVolunteers, so each request must be armed first, and a request only
 * goes out while the fragment is visible.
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
import com.seltaria.androidapp.bean.mine.VolunteerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyVolunteerFragment extends LazyFragment implements View.OnClickListener {
    XRefreshView refreshView;
    /**
     * Armed by the refresh listener before each request and cleared as the request starts, so a
     * second call without re-arming sends nothing.
     */
    boolean needLoad;
    /**
     * Next page to ask for; starts at 1 and is raised by VolunteerCallback only when a page brings
     * items.
     */
    int page;
    com.seltaria.androidapp.adapter.MyVolunteerAdapter adapter;
    LinearLayout emptyLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_volunteer, null);
        setContentView(view);
        initViews(view);
        page = 1;
        needLoad = true;
        // Runs after initViews because loadData uses refreshView, emptyLayout and adapter.
        loadData();
    }

    private void initViews(View view) {
        refreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyVolunteerRefreshListener(this));

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_volunteer_rv);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new com.seltaria.androidapp.adapter.MyVolunteerAdapter(activity);
        mRecyclerView.setAdapter(adapter);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_result_null);
        view.findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Starting the refresh view triggers MyVolunteerRefreshListener.onRefresh, which
            // performs the actual request.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            SharedPreferences volunteer_preferences =
                    activity.getSharedPreferences("down_load_my_volunteer_data_info_ac", Context.MODE_PRIVATE);
            String down_load_my_volunteer_data =
                    volunteer_preferences.getString("down_load_my_volunteer_data", null);
            // With no cached reply (null or empty), the empty layout is shown in place of the
            // list.
            if (null == down_load_my_volunteer_data |
                    "".equals(down_load_my_volunteer_data)) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network_fails), 1.0);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                Gson mGson = new Gson();
                VolunteerInfo info = mGson.fromJson(down_load_my_volunteer_data, VolunteerInfo.class);
                // Cached data is shown only when it parses to code 1 with a non-empty user_list;
                // otherwise the empty layout replaces the list.
                if (info != null && info.getCode() == 1) {
                    if (info.getUser_list() != null && info.getUser_list().size() > 0) {
                        adapter.addItems(info.getUser_list());
                        if (emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            }
            showDefaultToast(1.0);
        }
    }

    void requestVolunteers(final boolean save, final boolean refresh) {
        // visible comes from LazyFragment; clearing needLoad first stops repeat calls from sending
        // duplicate requests for the same page.
        if (needLoad && visible) {
            needLoad = false;
            SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            // Without a stored access_token and userid, no request is sent.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("page", page);
                params.put("limit", 10);
                params.put("userid", userId);
                String LOGIN_VOLUNTEER_URL = "http://api.app.example/v3_user/User/activity_volunteer";
                params.put("type", "volunteer");
                params.put("access_token", accessToken);
                // The first flag becomes VolunteerCallback's refresh and the second its loadMore;
                // if either is true, the callback caches the reply.
                HttpHelper.request(HttpMethod.GET, activity, LOGIN_VOLUNTEER_URL, params,
                        new VolunteerCallback(this, save, refresh));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
                intent.putExtra("key", 3);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onLazyLoad() {
        // save=true makes VolunteerCallback cache the reply even though this is not a
        // pull-refresh.
        requestVolunteers(true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disarms requests so a lazy load after the view is gone sends nothing until the refresh
        // listener re-arms needLoad.
        needLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics: onPageStart here pairs with onPageEnd in onPause under the class's
        // simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
