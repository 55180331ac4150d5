/*
 * Shows the signed-in user's karma list in a pull-to-refresh RecyclerView. initPage sets the
 * layout, wires the views and then loads. Online, it starts the refresh view. Offline, it rebuilds
 * the list from a JSON string kept in SharedPreferences. requestKarma reads the token and user id
 * from the "user_info" preferences and sends one paged GET per call, advancing the shared page
 * counter; MyKarmaResponseCallback gets the reply along with the two flags. setWindowVisible(true)
 * resets the page and the list before asking again.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.KarmaListAdapter;
import com.seltaria.androidapp.bean.mine.KarmaInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyKarmaActivity extends BaseActivity implements View.OnClickListener,KarmaListAdapter.OnKarmaChangedListener{

    /**
     * Set to this activity in initPage before findViews runs, because findViews uses it for the
     * layout manager and the adapter.
     */
    Context context;
    private RecyclerView recyclerView;
    KarmaListAdapter adapter;
    /**
     * Next page number to request. requestKarma sends it and then increments it, and
     * setWindowVisible puts it back to 1.
     */
    int page = 1;
    private RelativeLayout backLayout;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    /**
     * Filled only from the offline cache in loadKarma.
     */
    KarmaInfo karmaInfo;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_karma);
        context = this;
        findViews();
        loadFirstPage();
    }

    private void findViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyKarmaRefreshListener(this));
        backLayout = (RelativeLayout) findViewById(R.id.my_karma_back_rl);
        recyclerView = (RecyclerView) findViewById(R.id.my_karma_rv);
        backLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new KarmaListAdapter(context);
        // This activity receives the adapter's karma change callbacks through
        // OnKarmaChangedListener.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        // The skip button is always hidden on this screen, even though its click listener is still
        // set.
        skipView.setVisibility(View.GONE);
        findViewById(R.id.me_address).setOnClickListener(this);
    }
    private void loadFirstPage() {
        loadKarma();
    }
    private TextView skipView;

    private void loadKarma() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Online, this method shows no loading message and makes no direct request; it starts
            // the refresh on the view, whose listener is a MyKarmaRefreshListener.
            refreshView.startRefresh();
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            SharedPreferences mappref = context.getSharedPreferences("down_load_my_karma_data_info_ac", MODE_PRIVATE);
            String response = mappref.getString("down_load_my_karma_data_info", null);
            // A null string (key absent) and an empty string both fall to the else branch, which
            // shows a warning and the empty layout.
            if (!("").equals(response) && response != null) {
                karmaInfo = new Gson().fromJson(response, KarmaInfo.class);
                if (karmaInfo != null) {
                    // Only code 1 with a non-empty user_list fills the list. Any other code, a
                    // null or empty list, or a null parse result shows the empty layout and hides
                    // the refresh view.
                    if(karmaInfo.getCode() == 1){
                        if(karmaInfo.getUser_list()!=null && karmaInfo.getUser_list().size()>0){
                            adapter.addItems(karmaInfo.getUser_list());
                            // The views are swapped back only when the empty layout is showing, so
                            // a normal first load leaves them unchanged.
                            if (emptyLayout.getVisibility() == View.VISIBLE) {
                                emptyLayout.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                    }else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            // Runs for every offline outcome, so the loading indicator is cleared whether or not
            // cached data was found.
            hideLoading();
        }
    }

    void requestKarma(final boolean isSave, final boolean isRefresh) {
        SharedPreferences pref = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String token = pref.getString("access_token", "");
        String userid = pref.getString("userid","");
        // If the token or user id is missing (both default to the empty string), no request is
        // sent and page stays the same; the method only warns and clears the loading indicator.
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            // Post-increment: the first call sends page=1 and leaves page at 2, so each later call
            // asks for the next 10 items.
            params.put("page",page ++ );
            params.put("limit",10);
            params.put("userid",userid);
            params.put("access_token",token);
            // The callback takes isSave before isRefresh, the same order as this method's
            // parameters.
            HttpHelper.request(HttpMethod.GET,
                    context, "http://api.service.example/v3_user/user/user_gift", params, new MyKarmaResponseCallback(this,isSave,isRefresh));
        }else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_karma_back_rl:
                finish();
                break;
            case R.id.me_address:
                startActivity(new Intent(context,ManagerAddressActivity.class));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking uses the class simple name. The onPageStart here must stay paired
        // with the onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpHelper to cancel the requests made with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void setWindowVisible(boolean isShow) {
        // With true it shows loading, resets page to 1, clears the adapter and requests the first
        // page with isSave false and isRefresh true. With false it does nothing.
        if (isShow) {
            showLoadingMessage(getString(R.string.loading_data));
            page = 1;
            adapter.clearData();
            requestKarma(false, true);
        }
    }
}
