/*
 * Lists followed temples. These are either the signed-in user's own or another user's, whose id
 * arrives in the "visit_userid" extra. initPage sets isSelf by comparing that extra with the
 * stored user id, then builds the views and loads through loadData. Online, it shows a loading
 * message and requests a page. Offline, it fills the list from a cached JSON string.
 * requestTemples sends one paged GET per call for the stored or the visited user id, and
 * MyTempleResponseCallback handles the reply. The public showEmpty switches the screen to the
 * empty layout.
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
import com.seltaria.androidapp.adapter.MyTempleAdapter;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyTempleActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    RecyclerView recyclerView;
    MyTempleAdapter adapter;
    /**
     * Next page to request; requestTemples sends the current value and then increments it.
     */
    int page = 1;
    RelativeLayout backLayout;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    TempleBaseInfo templeInfo;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_temple);
        context = this;
        // Without the extra, isSelf keeps its default of true and the title stays as laid out.
        if(getIntent()!=null && getIntent().hasExtra("visit_userid")){
            SharedPreferences pref = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String userid = pref.getString("userid",null);
            visitUserId = getIntent().getStringExtra("visit_userid");
            // Visiting your own id counts as self, so the own-list title is shown and the stored
            // user id is used for requests.
            if(visitUserId.equals(userid)){
                ((TextView) findViewById(R.id.my_temple_title)).setText(getString(R.string.temple_i_followed));
                isSelf = true;
            }else {
                ((TextView) findViewById(R.id.my_temple_title)).setText(getString(R.string.temple_TA_followed));
                // noFollowView is looked up only when viewing another user, so it stays null for
                // the self view.
                noFollowView = (TextView) findViewById(R.id.tv_no_follow_temple);
                noFollowView.setText(getString(R.string.temple_TA_not_followed));
                isSelf = false;
            }
        }
        // Must come after isSelf is settled, because initViews passes it to the adapter and uses
        // it to hide the skip button.
        initViews();
        loadData();
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyTempleRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.my_temple_rv);
        backLayout = (RelativeLayout) findViewById(R.id.my_temple_back_rl);
        backLayout.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets isSelf once at construction, so later changes to the field do not reach
        // it.
        adapter = new MyTempleAdapter(this,isSelf);
        recyclerView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        // Only the self view offers the skip button.
        if(!isSelf){
            skipView.setVisibility(View.GONE);
        }
    }
    private TextView skipView;
    /**
     * Defaults to true so that, without a visit_userid extra, the screen shows the user's own
     * list.
     */
    private boolean isSelf = true;
    private TextView noFollowView;
    private String visitUserId;
    /**
     * Only delegates to loadTemples.
     */
    private void loadData() {
        loadTemples();
    }

    private void loadTemples(){
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            // By this method's parameter order, this is isRefresh=true and isSave=false.
            requestTemples(true,false);
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            SharedPreferences mappref = context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", MODE_PRIVATE);
            String response = mappref.getString("down_load_my_follow_temple_data_info", null);
            // A null string (key absent) and an empty string both go to the warning branch, which
            // also shows the empty layout.
            if (!("").equals(response) && response != null) {
                templeInfo = new Gson().fromJson(response, TempleBaseInfo.class);
                if (templeInfo != null) {
                    // Only code 1 with a non-empty user_list fills the list. Other codes, a null
                    // or empty list, or a null parse result show the empty layout and hide the
                    // refresh view.
                    if (templeInfo.getCode() == 1) {
                        if (templeInfo.getUser_list() != null && templeInfo.getUser_list().size() > 0) {
                            adapter.addItems(templeInfo.getUser_list());
                            // The views are swapped back only when the empty layout is visible.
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
            // The offline path ends with onLoadingTimeout(1.0), not the hideLoading call the other
            // screens use here.
            onLoadingTimeout(1.0);
        }
    }

    /**
     * The parameters are (isRefresh, isSave), but the callback is built with (isSave, isRefresh),
     * so callers must follow this method's order.
     */
    void requestTemples(final boolean isRefresh, boolean isSave) {
        SharedPreferences pref = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String token = pref.getString("access_token",null);
        String userid = pref.getString("userid",null);
        // The token and user id default to null. TextUtils.isEmpty rejects null and empty alike,
        // and in that case no request is sent and page is not advanced.
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            // Post-increment: the first call sends page=1 and leaves page at 2, with 10 items per
            // page.
            params.put("page",page ++ );
            params.put("limit",10);
            // isSelf picks whose follow list is fetched, while the token is always the signed-in
            // user's.
            if(isSelf){
                params.put("userid",userid);
            }else {
                params.put("userid",visitUserId);
            }
            params.put("access_token", token);
            HttpHelper.request(HttpMethod.GET,
                    context, "http://api.service.example/v3_user/user/user_favourite_temple", params, new MyTempleResponseCallback(this,isSave,isRefresh));
        }else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_skip:
                Intent startTemple = new Intent(this,DiscoveryActivity.class);
                // Opens DiscoveryActivity with the extra "key" set to 4 and closes this screen, so
                // back does not return here.
                startTemple.putExtra("key",4);
                startActivity(startTemple);
                finish();
                break;
            case R.id.my_temple_back_rl:
                finish();
                break;
        }
    }

    /**
     * Hides the list and shows the empty layout. It is public so code outside this activity can
     * call it.
     */
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class simple name. onPageStart here must stay paired with
        // onPageEnd in onPause.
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
}
