/*
 * Shows the user's favourite temples in a paged list under a pull-to-refresh view. When online,
 * creating the view starts a refresh. MyTempleRefreshListener turns that refresh into
 * requestTemples, and MyTempleResponseCallback turns the reply into adapter rows. When offline,
 * the adapter is filled once from the last cached reply instead. The package-visible fields are
 * the state those two helpers read and write, and exactly one of the list and the empty layout is
 * visible at a time.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.adapter.FavouriteTempleAdapter;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyTempleFragment extends BaseFragment implements View.OnClickListener {
     XRefreshView refreshView;
     RecyclerView templeRecyclerView;
     LinearLayout emptyLayout;
    private TextView skipButton;
    TempleBaseInfo templeInfo;
    FavouriteTempleAdapter templeAdapter;
    /**
     * Next page to request, counted from 1. A refresh resets it to 1 and the callback increments
     * it after each non-empty page.
     */
    int page = 1;
    Context context;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_temple, null));
        // context must be set before the inner initView and loadData run, since the layout
        // manager, the network check and the preference reads all use it.
        context = getActivity();
        initView();
        loadData();
    }

    private void initView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Enables the load-more gesture, which MyTempleRefreshListener.onLoadMore turns into a
        // request for the next page.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyTempleRefreshListener(this));

        templeRecyclerView = (RecyclerView) findViewById(R.id.my_temple_rv);
        templeRecyclerView.setHasFixedSize(true);
        templeRecyclerView.setLayoutManager(new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false));
        templeRecyclerView.setNestedScrollingEnabled(false);
        templeAdapter = new FavouriteTempleAdapter(this, true);
        templeRecyclerView.setAdapter(templeAdapter);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Starting the refresh programmatically sends the first fetch through the listener's
            // onRefresh, the same path as a manual pull.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            // Offline: show the last cached response, if any
            SharedPreferences preferences = context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", Context.MODE_PRIVATE);
            // null means nothing has been cached yet; the check below treats an empty string the
            // same way, and both end on the empty layout.
            String responseString = preferences.getString("down_load_my_follow_temple_data_info", null);
            if ("".equals(responseString) || null == responseString) {
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network_fails), 1.0);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                Gson gson = new Gson();
                templeInfo = gson.fromJson(responseString, TempleBaseInfo.class);
                // Cached rows are shown only when the stored reply has code 1 and a non-empty
                // list. page stays at 1 because no request was made.
                if (templeInfo != null && templeInfo.getCode() == 1 && templeInfo.getUser_list() != null && templeInfo.getUser_list().size() > 0) {
                    templeAdapter.addItems(templeInfo.getUser_list());
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            }
            showDefaultToast(1.0);
        }
    }

    /**
     * Sends nothing unless both the access token and the user id are stored and non-empty.
     */
    void requestTemples(boolean cacheOnRefresh, boolean cacheOnSuccess) {
        SharedPreferences preferences =  context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", null);
        String userid = preferences.getString("userid", null);
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            // Reads the page field as it stands, so callers must reset or keep it before calling.
            // Each page holds at most 10 rows.
            params.put("page", page);
            params.put("limit", 10);
            params.put("userid", userid);
            params.put("access_token", accessToken);
            // The flags reach the callback in the opposite order to this method's parameters. The
            // callback only combines them with OR, so the result is the same.
            HttpHelper.request(HttpMethod.GET, context, "http://api.service.example/v3_user/user/user_favourite_temple", params, new MyTempleResponseCallback(this, cacheOnSuccess, cacheOnRefresh));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                Intent discoveryIntent =  new Intent(context, DiscoveryActivity.class);
                discoveryIntent.putExtra("key", 4);
                startActivity(discoveryIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Does the same swap that the offline path and the callback perform when there is nothing to
     * list.
     */
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause both use the class's simple name, so each pair
        // marks one visible span of this fragment.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
