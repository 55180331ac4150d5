/*
 * Shows a paged list of reward records for one item, picked by the "aid" and "type" intent extras.
 * initPage reads the extras, builds the list and its adapter, and then asks for the first page.
 * loadDetail sends a GET with the stored access token, the current page and a page size of 10, and
 * passes the reply to a response callback that holds this activity. showInfo fills the header with
 * a date range and a location. The refresh listener also holds this activity, and onDestroy
 * cancels any request still tied to it.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.RewardListAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerRewardListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 打赏详情记录的列表，传入对应的aid和打赏类型
 */
public class EventRewardListActivity extends BaseFrameActivity implements View.OnClickListener {
    XRefreshView refreshView;
    /**
     * Page index sent as "page" with each request. It starts at 1, and nothing in this class
     * changes it, so its value at call time decides which page loadDetail asks for.
     */
    int pageNumber = 1;
    Context context;
    String activityId;
    String activityType;
    RewardListAdapter adapter;

    private RelativeLayout backLayout;
    private TextView timeView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView addressView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_event_reward_list);
        context = this;
        // Order matters. readIntentExtras reads the intent extras first, because findViews
        // passes activityType into the adapter and loadInitialData needs both extras.
        readIntentExtras(); findViews(); loadInitialData();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        timeView = (TextView) findViewById(R.id.tv_item_activity_or_volunteer_time);
        addressView = (TextView) findViewById(R.id.tv_item_activity_or_volunteer_address);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // activityType must already be read from the intent here. If readIntentExtras ran later,
        // the adapter would get null.
        adapter = new RewardListAdapter(context, activityType);
        recyclerView.setAdapter(adapter);
        initRefreshView();
    }

    private void readIntentExtras() {
        // If there is no intent, both fields stay null and loadInitialData skips the request.
        if (getIntent() != null) {
            activityType =   getIntent().getStringExtra("type");
            activityId = getIntent().getStringExtra("aid");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    private void loadInitialData() {
        // Both extras must be non-empty. Otherwise no request is made and the list stays empty
        // without any message.
        if (!TextUtils.isEmpty(activityType) && !TextUtils.isEmpty(activityId))
            loadDetail(activityType, activityId);
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // With pull-load enabled, the view reports load-more events as well as refreshes to the
        // listener.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new EventRewardListRefreshListener(this));
    }


    void loadDetail(String activityType, String activityId) {
        // With no network, a warning snackbar is shown and stopRefresh ends any pull in progress,
        // so the refresh header does not keep spinning.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
            refreshView.stopRefresh();
        } else {
            // The loading message appears as soon as the network is up, before the stored token is
            // checked.
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences loginInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = loginInfo.getString("access_token", null);
            // The request goes out only when a non-empty access token is stored in the "user_info"
            // preferences.
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams entity = new RequestParams();
                entity.put("access_token", accessToken);
                entity.put("aid", activityId);
                // The page comes from pageNumber, and limit fixes each page at 10 rows.
                entity.put("page", pageNumber);
                entity.put("limit", 10);
                entity.put("type", activityType);

                // The callback is given this activity. onDestroy cancels requests tied to this
                // context, so a late reply does not reach a finished page.
                HttpHelper.request(com.seltaria.androidapp.util.http.HttpMethod.GET, context, "https://api.sample-host.example/v2_master/dynamic/total_detail", entity, new EventRewardListResponseCallback(this));
            }
        }

    }

    void showInfo(ActivityorVolunteerRewardListInfo reewardListInfo) {
        // Both timestamps go through parseLongSafe and are then formatted as year-month-day. The
        // two dates fill the two arguments of the R.string.to pattern.
        String startTime = TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(reewardListInfo.getStartTime()), "yyyy-MM-dd");
        String endTime = TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(reewardListInfo.getEndTime()), "yyyy-MM-dd");

        String time = (getString(R.string.to, startTime, endTime));
        setTextOrEmpty(timeView, time);
        setTextOrEmpty(addressView, reewardListInfo.getLocation());
    }

    private void setTextOrEmpty(TextView view, String str) {
        // A null turns into an empty string, so a missing field clears the view instead of leaving
        // old text in it.
        view.setText(str != null ? str : "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.support.v4.app.FragmentActivity activity = this;
        // Page start and resume are reported under the class's simple name, and onPause reports
        // the matching end and pause, so each visit is one start/end pair.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.support.v4.app.FragmentActivity activity = this;
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests started with this activity as their context when the page is torn
        // down.
        HttpHelper.cancelRequests(this, true);
    }
}
