/*
 * Shows the people registered for one activity or volunteer event. The type and event id come from
 * the intent. If both are present, the first page is requested, ten entries at a time, with the
 * stored access token, and the response goes to EventApplyListResponseCallback. showInfo fills the
 * header with the date range, location and registered/capacity count. Pull-to-refresh and
 * load-more are wired to EventApplyListRefreshListener, which receives this activity.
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
import com.seltaria.androidapp.adapter2.ActivityApplyAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerApplyListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class EventApplyListActivity extends BaseFrameActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout backLayout;
    private TextView titleTv,timeTv,addressTv,applyNumberTv;
    XRefreshView refreshView;
    private RecyclerView recyclerView;
    ActivityApplyAdapter adapter;
    String type,aid;
    /**
     * Sent as the page number with every request; it starts at 1 and nothing in this class changes
     * it.
     */
    int page = 1;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        //设置布局内容
        setContentLayout(R.layout.activity_event_apply_list);
        context = this;
        // Extras are read before initViews because the adapter is built with type.
        readIntentExtras();
        //初始化组件界面
        initViews();
        // Loading starts only when both type and event id are non-empty; otherwise the list stays
        // empty.
        loadIfReady();
    }

    private void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleTv = (TextView)findViewById(R.id.tv_head_view_title);
        timeTv = (TextView)findViewById(R.id.tv_item_activity_or_volunteer_time);
        addressTv = (TextView)findViewById(R.id.tv_item_activity_or_volunteer_address);
        applyNumberTv = (TextView)findViewById(R.id.tv_item_activity_or_volunteer_apply_number);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the type from the intent, which may be null if the extra was missing.
        adapter = new ActivityApplyAdapter(context,type);
        recyclerView.setAdapter(adapter);
        initRefreshView();

    }
    private void readIntentExtras(){
        if(getIntent()!=null){
            type=getIntent().getStringExtra("type");
            aid=getIntent().getStringExtra("aid");

        }
    }
    private void loadIfReady(){
        if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(aid)){
            loadApplyList(type,aid);
        }
    }
    private void initRefreshView() {
        this.refreshView = (XRefreshView) this.findViewById(R.id.refresh_view);
        // Enables the load-more gesture in addition to pull-to-refresh.
        this.refreshView.setPullLoadEnable(true);
        this.refreshView.setXRefreshViewListener(new EventApplyListRefreshListener(this));
    }

    void loadApplyList(String type,String eventId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            // Ends any running refresh animation, since no request will complete it.
            this.refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            // The request is sent only when an access token is stored.
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("aid", eventId);
                params.put("page",page);
                // Each request asks for at most 10 entries for the current page.
                params.put("limit", 10);
                params.put("type", type);
                HttpHelper.request(HttpMethod.GET, context, "https://api.lotushall.example/v2_master/dynamic/activity_volunteer_register_details", params, new EventApplyListResponseCallback(this));
            }
        }
    }



    void showInfo(ActivityorVolunteerApplyListInfo info){
        // Start and end times arrive as numeric strings, are parsed to int and formatted as
        // yyyy-MM-dd, then placed into the two slots of R.string.to.
        int startTime = AppUtils.parseIntSafe(info.getStartTime());
        String startDate = TimeFormatter.formatTimestamp(startTime, "yyyy-MM-dd");
        int endTime = AppUtils.parseIntSafe(info.getEndTime());
        String endDate = TimeFormatter.formatTimestamp(endTime, "yyyy-MM-dd");
        setTextOrEmpty(this.timeTv, context.getString(R.string.to, new Object[]{startDate, endDate}));
        setTextOrEmpty(this.addressTv, info.getLocation());
        // Shows registered over capacity, so 12 registered with room for 50 reads "12/50".
        setTextOrEmpty(this.applyNumberTv, info.getRegisterNum() + "/" + info.getCapacity());
    }

    private void setTextOrEmpty(TextView textView, String text) {
        // Null becomes an empty string so the view never shows stale text.
        textView.setText(text != null ? text : "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面开始
        MobclickAgent.onResume(this);//统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面结束
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
