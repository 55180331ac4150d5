/*
 * Lists nearby users in an XRefreshView-wrapped RecyclerView. Pages of 20 come from the
 * nearby-list endpoint, using the current LocationHelper position. NearbyFriendsRefreshListener
 * resets page to 1 on refresh and calls loadNearby, and NearbyFriendsCallback fills the adapter
 * and advances page. Load-more is switched off, so the list grows only through the callback. A
 * "locationSuccect" broadcast hides the location prompt and reloads from page 1, and the receiver
 * lives from initView to onDestroyView.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.model.LatLng;
import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.fragment.LazyFragment;
import com.seltaria.androidapp.rongyun.adapter.NearbyFriendAdapter;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class NearbyFriendsFragment extends LazyFragment implements View.OnClickListener{
    /**
     * Set once the views exist and cleared once the automatic refresh starts, so that refresh
     * happens at most once per view creation.
     */
    private boolean viewReady;
    private RelativeLayout parentLayout;
    private String type;
    private String accessToken;
    private LocationReceiver locationReceiver;
    NearbyFriendAdapter adapter;
    XRefreshView refreshView;
    /**
     * The next page to request. It is reset to 1 on initView, refresh and location updates, and
     * only the callback increments it.
     */
    int page;
    Context context;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_nearby, null);
        SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = spf.getString("access_token", "");
        // The receiver is registered before initViews, so a broadcast arriving in between would
        // reach loadNearby with refreshView still null.
        registerLocationReceiver();
        setContentView(view);
        initViews(view);
        viewReady = true;
        type="all";
        page = 1;
        // Both this call and onLazyLoad try to start the refresh. Whichever runs first while
        // visible clears viewReady, so the other does nothing.
        stopRefreshing(true);
    }

    private void registerLocationReceiver() {
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("locationSuccect");
        context.registerReceiver(locationReceiver, intentFilter);
    }

    private void initViews(View view) {
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(this);
        View go_setting = view.findViewById(R.id.go_setting);
        go_setting.setOnClickListener(this);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_list_empty, null);
        refreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        // With load-more disabled, the callback stops only the refresh indicator.
        refreshView.setPullLoadEnable(false);
        refreshView.setEmptyView(emptyView);
        refreshView.setXRefreshViewListener(new NearbyFriendsRefreshListener(this));
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.rv_nearby);
        recycleView.setLayoutManager(new GridLayoutManager(context, 1));
        recycleView.setNestedScrollingEnabled(false);

        adapter = new NearbyFriendAdapter(context);
        recycleView.setAdapter(adapter);
        //判断是否允许定位权限
        int locationResult = LocationHelper.getInstance().getLocationInfo().state;
        // Any location state other than 2 shows parentLayout with its settings button, and the
        // location broadcast hides it again.
        if (locationResult != 2) {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyLoad() {
        stopRefreshing(true);
    }

    private void stopRefreshing(boolean isVisibleToUser) {
        // The flag on the inherited visible field ensures the refresh starts only when the
        // fragment is shown; the argument is not read.
        if (viewReady && visible) {
            viewReady = false;
            if (refreshView != null) {
                refreshView.startRefresh();
            }
        }
    }

    //根据坐标请求附近列表
    void loadNearby(boolean isShowRefreshView) {
        boolean connectedNet = NetworkUtils.isNetworkAvailable(context);
        // When offline, the refresh indicator stops and a warning appears, while page and the list
        // stay unchanged.
        if (!connectedNet) {
            refreshView.stopRefresh();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // The position is read at request time, so each request carries the latest location
            // LocationHelper holds.
            LatLng latLng = LocationHelper.getInstance().getLocationInfo().latLng;
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("type", type);
            params.put("lat", latLng.latitude);
            params.put("lng", latLng.longitude);
            // For example, after one non-empty load page is 2, so the request asks for page 2 with
            // limit 20.
            params.put("page", page);
            params.put("limit", 20);
            params.put("type", "master");
            final String url = "https://api.app-backend.example/v6_app/user/new_nearList";
            HttpHelper.request(HttpMethod.GET, context, url, params, new NearbyFriendsCallback(this,isShowRefreshView));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Balances registerLocationReceiver, using the context cached in initView.
        context.unregisterReceiver(locationReceiver);
    }

    //点击去设置
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_setting:
                // Opens the app's system settings page through PermissionUtils.
                PermissionUtils.openAppSettings(context);
                break;
        }
    }

    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("locationSuccect")) {
                if (parentLayout!=null){
                    parentLayout.setVisibility(View.GONE);
                }
                // Resetting the page before loadNearby(true) means the cleared list is refilled
                // starting at page 1.
                page = 1;
                loadNearby(true);
            }
        }
    }
}
