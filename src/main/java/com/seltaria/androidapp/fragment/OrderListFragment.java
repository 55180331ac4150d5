/*
 * Lists orders from a URL and type given at creation, paging ten at a time in a pull-to-refresh
 * list. newInstance puts both values into the fragment arguments, and initView reads them back and
 * builds the views. OrderListRefreshListener or onLazyLoad then arm needLoad and call
 * requestOrders, and OrderListCallback fills the adapter and advances page. Requests need a stored
 * access_token and masterId and go out only while the fragment is visible.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter2.OrderListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class OrderListFragment extends LazyFragment {
    /**
     * Restored from the arguments in readArguments, so url and type survive the fragment being
     * recreated by the system.
     */
    private String url;
    private String type;
    Context context;
    XRefreshView refreshView;
    OrderListAdapter adapter;
    /**
     * An int field, so it is 0 until OrderListRefreshListener sets it to 1 on a refresh.
     */
    int page;
    boolean needLoad;

    public static OrderListFragment newInstance(String url, String type) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("type", type);

        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_order_list, null);
        setContentView(view);
        // Arguments are read before initViews because the adapter is built with type.
        readArguments();
        initViews(view);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            type = args.getString("type");
        }
        needLoad = true;
    }

    private void initViews(View view) {
        refreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        refreshView.setPullLoadEnable(true);
        // With auto-refresh on, the refresh view starts a refresh by itself, which reaches
        // requestOrders through OrderListRefreshListener.
        refreshView.setAutoRefresh(true);

        adapter = new OrderListAdapter(context, type);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 1);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        refreshView.setXRefreshViewListener(new OrderListRefreshListener(this));
    }

    void requestOrders(final boolean refresh) {
        if (needLoad && visible) {
            // Cleared before any other check, so a call made without a network still uses up the
            // armed request.
            needLoad = false;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
            } else {
                showLoading(getString(R.string.loading_data));
                SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String token = preferences.getString("access_token", null);
                String masterId = preferences.getString("masterId", null);
                // Without both credentials, no request is built.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(masterId)) {
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("masterid", masterId);
                params.put("page", page);
                params.put("limit", 10);
                params.put("type", type);
                HttpHelper.request(HttpMethod.GET, context, url, params,
                        new OrderListCallback(this, refresh));
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        // refresh=true makes OrderListCallback replace the adapter contents rather than append to
        // them.
        requestOrders(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disarms requests so nothing is sent for a destroyed view until a refresh or load-more
        // re-arms needLoad.
        needLoad = false;
    }
}
