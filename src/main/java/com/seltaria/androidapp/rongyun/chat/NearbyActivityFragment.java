/*
 * Lists nearby activities in an XRefreshView-wrapped RecyclerView, requesting 20 items per page
 * with type "activity" and the current LocationHelper position. NearbyActivityRefreshListener
 * drives the loads: a pull refresh resets page to 1, and load-more keeps the current page.
 * NearbyActivityCallback fills the adapter and advances page. The automatic first refresh starts
 * from onLazyLoad once the view is ready. A "locationSuccect" broadcast hides the location prompt
 * and reloads from page 1.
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
import com.seltaria.androidapp.rongyun.adapter.NearbyActivityAdapter;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class NearbyActivityFragment extends LazyFragment implements View.OnClickListener{

    /**
     * Package-private so that NearbyActivityCallback and NearbyActivityRefreshListener can read
     * these fields.
     */
    Context context;
    private boolean viewReady;
    XRefreshView refreshView;
    private LocationReceiver locationReceiver;
    /**
     * The next page to request. It is set to 1 on initView, refresh and location updates, and only
     * the callback increments it, after a non-empty success.
     */
    int page;
    private String accessToken;
    NearbyActivityAdapter adapter;
    private RelativeLayout parentLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_nearby, null);
        SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = spf.getString("access_token", "");
        // The receiver is registered before the views exist. If a broadcast arrived before
        // initViews, loadNearby would reach a null refreshView.
        registerLocationReceiver();
        setContentView(view);
        initViews(view);
        // Setting viewReady only after initViews ensures that stopRefreshing always finds
        // refreshView assigned.
        viewReady = true;
        page = 1;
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
        // Load-more is enabled here, so the callback also has to stop the load-more indicator.
        refreshView.setPullLoadEnable(true);
        refreshView.setEmptyView(emptyView);
        refreshView.setXRefreshViewListener(new NearbyActivityRefreshListener(this));

        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.rv_nearby);
        // A GridLayoutManager with a span count of 1 lays the items out in a single column.
        recycleView.setLayoutManager(new GridLayoutManager(context, 1));
        recycleView.setNestedScrollingEnabled(false);

        adapter = new NearbyActivityAdapter(context);
        recycleView.setAdapter(adapter);
        //判断是否允许定位权限
        int locationResult = LocationHelper.getInstance().getLocationInfo().state;
        // Any location state other than 2 shows parentLayout, which contains the go_setting
        // button. The layout is hidden again when the location broadcast arrives.
        if (locationResult != 2) {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyLoad() {
        stopRefreshing(true);
    }

    private void stopRefreshing(boolean isVisibleToUser) {
        // Clearing viewReady lets the automatic refresh start at most once per initView, and only
        // while the inherited visible flag is set.
        if (viewReady && visible) {
            viewReady = false;
            if (refreshView != null) {
                refreshView.startRefresh();
            }
        }
    }

    //根据坐标请求附近列表
    void loadNearby(boolean isShowRefreshView) {
        // When offline, both indicators stop and a warning appears, while page and the list stay
        // unchanged.
        boolean connectedNet = NetworkUtils.isNetworkAvailable(context);
        if (!connectedNet) {
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // The location is read at request time, so each page uses the latest position
            // LocationHelper holds.
            LatLng latLng = LocationHelper.getInstance().getLocationInfo().latLng;
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("lat", latLng.latitude);
            params.put("lng", latLng.longitude);
            // For example, after two non-empty loads page is 3, so load-more requests page 3 with
            // limit 20.
            params.put("page", page);
            params.put("limit", 20);
            params.put("type", "activity");
            final String url = "https://api.app-backend.example/v6_app/user/new_nearList";
            HttpHelper.request(HttpMethod.GET, context, url, params, new NearbyActivityCallback(this,isShowRefreshView));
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
                // from the first page.
                page = 1;
                loadNearby(true);
            }
        }
    }
}
