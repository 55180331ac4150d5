/*
 * Shows temples near the device's last known location, 20 per page, in a one-column grid, loaded
 * the first time the fragment is both set up and visible. initView sets ready and page before
 * calling startRefreshIfReady, and onLazyLoad retries on visibility changes. Because the first
 * successful call clears ready, that automatic refresh fires at most once per view. Each fetch
 * reads the current coordinates from LocationHelper and sends them with the page number and the
 * type "temple". Pull refresh and the location broadcast restart at page 1 and replace the list,
 * load-more appends, and NearbyTempleCallback advances page after each non-empty result.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.seltaria.androidapp.rongyun.adapter.NearbyTempleAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class NearbyTempleFragment extends LazyFragment implements View.OnClickListener {
    private  String accessToken;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context=getActivity();
        // Inflated without a parent; setContentView attaches it afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_nearby,null);
        // Falls back to an empty string when no token is stored, and the request is still sent.
        accessToken = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getString("access_token", "");
        registerLocationReceiver();
        setContentView(view);
        initViews(view);
        ready=true;
        page=1;
        startRefreshIfReady(true);
    }
    /**
     * 实时显示
     */
    private NearbyTempleFragment.NearbyTempleLocationReceiver locationReceiver;
    /**
     * Registered before initViews runs, which is why the receiver checks parentLayout for null.
     */
    private void registerLocationReceiver() {
        locationReceiver=new NearbyTempleFragment.NearbyTempleLocationReceiver();
        IntentFilter filter = new IntentFilter("locationSuccect");
        context.registerReceiver(locationReceiver,filter);
    }
    /**
     * 实时定位接收
     */
    private class NearbyTempleLocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&&intent.getAction().equals("locationSuccect")){
                if(parentLayout!=null){
                    parentLayout.setVisibility(View.GONE);
                }
                // A new location restarts at page 1 and replaces the list, so results follow the
                // fresh coordinates instead of being appended to the old ones.
                page=1;
                fetchNearbyTemples(true);
            }
        }
    }
    private void initViews(View view) {
        parentLayout= (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(this);
        view.findViewById(R.id.go_setting).setOnClickListener(this);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_list_empty,null);
        refreshView= (XRefreshView) view.findViewById(R.id.xRefreshView);
        refreshView.setPullLoadEnable(true);
        refreshView.setEmptyView(emptyView);
        refreshView.setXRefreshViewListener(new NearbyTempleRefreshListener(this));
        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.rv_nearby);
        // A span of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setNestedScrollingEnabled(false);
        adapter=new NearbyTempleAdapter(context);
        recyclerView.setAdapter(adapter);
        // The settings panel shows for any location stage other than 2, and a location broadcast
        // hides it.
        if(LocationHelper.getInstance().getLocationInfo().stage != 2){
            parentLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * These fields are package-private so NearbyTempleCallback and NearbyTempleRefreshListener can
     * update the list, stop the indicators and move page.
     */
    Context context;
    NearbyTempleAdapter adapter;
    RelativeLayout parentLayout;
    XRefreshView refreshView;
    int page;
    private boolean ready;
    @Override
    protected void onLazyLoad() {
        startRefreshIfReady(true);
    }
    private void startRefreshIfReady(boolean isShow) {
        // visible comes from LazyFragment. Setting ready to false before refreshing means that
        // when initView and onLazyLoad both arrive here, only the first call with the view visible
        // starts a refresh.
        if (ready && visible) {
            ready = false;
            if (refreshView != null) {
                refreshView.startRefresh();
            }
        }
    }
    void fetchNearbyTemples(final boolean fromRefresh){
        // When offline, the request is skipped: both indicators stop, a warning shows and page
        // keeps its value.
        if(!NetworkUtils.isNetworkAvailable(context)){
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            return;
        }
        // The coordinates are read fresh on every fetch, so load-more pages use the location
        // current at the time of that request.
        LatLng latLng=LocationHelper.getInstance().getLocationInfo().latLng;
        RequestParams params=new RequestParams();
        params.put("access_token",accessToken);
        params.put("lat",latLng.latitude);
        params.put("lng",latLng.longitude);
        params.put("page",page);
        params.put("limit",20);
        //寺庙
        params.put("type","temple");
        HttpHelper.request(HttpMethod.GET, context, "https://api.chat-service.example/v6_app/user/new_nearList", params,
                new NearbyTempleCallback(this,fromRefresh));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing ready keeps onLazyLoad from starting a refresh after the view is gone, until
        // initView sets it again.
        ready=false;
        context.unregisterReceiver(locationReceiver);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_setting:
                PermissionUtils.openLocationSettings(context);
                break;
        }
    }
}
