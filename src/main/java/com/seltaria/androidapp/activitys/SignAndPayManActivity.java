/*
 * Shows a paged four-column grid of sign-ups or payments for one item, chosen by the signorpay
 * extra. initPage reads the extras, builds the list and sends the first request.
 * SignAndPayCallback handles each reply, and SignAndPayRefreshListener is attached for pull to
 * refresh and load more. The page counter, adapter and refreshView are package-visible, and both
 * helpers receive this activity.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.SignPayAdapter;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class SignAndPayManActivity extends BaseFrameActivity implements View.OnClickListener {
    private String listUrl;
    private String signId, exerciseType;
    SignPayAdapter adapter;
    /**
     * loadPage sends this unchanged, and nothing in this class moves it past 1.
     */
    int page = 1;
    XRefreshView refreshView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_signandpay_man);
        // readListType must run first, because it creates the adapter and sets listUrl. The load
        // request must run last, because its offline branch uses refreshView, which
        // initListViews sets.
        readListType();
        initListViews();
        loadPage();
    }

    private void initListViews() {
        findViewById(R.id.discovery_exercise_back).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.signandpay_recycler);
        // There are four columns, so one request of 24 items fills six rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        refreshView = (XRefreshView) findViewById(R.id.signandpay_pull);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new SignAndPayRefreshListener(this));
    }

    private void readListType() {
        signId = getIntent().getStringExtra("id");
        exerciseType = getIntent().getStringExtra("type");
        // The signorpay extra must be present. Only "sign" selects the register list and its
        // title; any other value selects the payment list. The same string is passed to
        // SignPayAdapter.
        String string = getIntent().getStringExtra("signorpay");
        TextView titleView = (TextView) findViewById(R.id.head_exercise_name);
        if (string.equals("sign")) {
            titleView.setText(getString(R.string.all_signed_up_list));
            listUrl = "https://api.shrineapp.example/v3_user/temple/register_list";
        } else {
            titleView.setText(getString(R.string.all_suixi_list));
            listUrl = "https://api.shrineapp.example/v3_user/temple/payment_list";
        }
        adapter = new SignPayAdapter(this, string);
    }

    final void loadPage() {
        // When offline, both refresh states are stopped so a pull or load-more indicator does not
        // stay open, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences userInfoPref = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // Missing preferences give a null token and userid, which are still put into the
            // params.
            String accessToken = userInfoPref.getString("access_token", null);
            String userID = userInfoPref.getString("userid", null);
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userID);
            params.put("id", signId);
            params.put("type", exerciseType);
            params.put("page", page);
            // The page size is fixed at 24. The callback receives this activity and handles the
            // reply.
            params.put("limit", 24);
            HttpHelper.request(HttpMethod.GET, activity, listUrl, params, new SignAndPayCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_exercise_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        HttpHelper.cancelRequests(this, true);
    }
}
