/*
 * Shows a paged list of nearby activity and volunteer entries. Each request sends the stored token
 * and user id plus the current longitude and latitude from LocationHelper. initView inflates the
 * layout and sets up the ExerciseListAdapter and an auto-refreshing XRefreshView whose
 * DiscoveryRefreshListener calls loadData; tapping the empty layout's tip also reloads.
 * DiscoveryCallback fills the adapter, advances mPage, and switches between the list and the empty
 * layout.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.ExerciseListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    ExerciseListAdapter mAdapter;
    /**
     * Next page to request; set to 1 in initView and by the refresh listener, and advanced by
     * DiscoveryCallback after a non-empty page.
     */
    int mPage;
    XRefreshView mRefreshView;
    LinearLayout mEmptyLayout;
    private TextView mRefreshTip;

    @Override
    protected void initView(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_news_discovery, null);
        setContentView(rootView);

        initView(rootView);

        // The page starts at 1; the refresh listener also sets it to 1 before every pull-down
        // load.
        mPage = 1;
    }

    protected void loadData(final boolean isRefresh) {
        SharedPreferences spSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = spSharedPreferences.getString("access_token", null);
        String userid = spSharedPreferences.getString("userid", null);
        // A missing token or user id produces the same no-network warning and stops the refresh.
        if (!NetworkUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty
                (userid)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1);
            // Only the refresh animation is stopped here; a load-more started while offline is
            // ended by the listener's own check.
            mRefreshView.stopRefresh();
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("userid", userid);
        params.put("page", mPage);
        params.put("limit", 10);
        // Longitude and latitude come from the location LocationHelper already holds, so that
        // location info must exist before any load.
        params.put("lng", LocationHelper.getInstance().getLocationInfo().latLng.longitude);
        params.put("lat", LocationHelper.getInstance().getLocationInfo().latLng.latitude);
        final String path = "http://api.appservice.example/v6_seltaria/find/activity_volunteer_list";
        // isRefresh is passed to the callback so the old items are cleared only when the response
        // arrives.
        HttpHelper.request(HttpMethod.GET, activity, path, params, new DiscoveryCallback(this, isRefresh));
    }

    private void initView(View rootView) {
        mAdapter = new ExerciseListAdapter(activity);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.goodkarma_recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);
        initRefreshView(rootView);

        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_result_null);
        mRefreshTip = (TextView) rootView.findViewById(R.id.tv_to_refresh_view);
        mRefreshTip.setOnClickListener(this);
    }

    private void initRefreshView(View rootView) {
        mRefreshView = (XRefreshView) rootView.findViewById(R.id.discovery_exercise_goodkarma);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setMoveForHorizontal(true);
        // The first load comes from this auto refresh, because initView never calls loadData
        // directly.
        mRefreshView.setAutoRefresh(true);
        mRefreshView.setXRefreshViewListener(new DiscoveryRefreshListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the tip reloads with isRefresh true but keeps the current mPage.
            case R.id.tv_to_refresh_view:
                loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to analytics under the simple class name; onPause reports the
        // matching end.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
