/*
 * Lists a temple's exercise and volunteer items page by page. initPage reads the "templeid" extra,
 * builds the recycler and pull view, then requests the first page. Each later page comes from
 * another loadNextPage call, which the refresh listener built with this activity can make. Replies
 * go to TempleVolunteerListCallback. The adapter, refresh view and empty-result layout are
 * package-private, so classes in the same package can reach them.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 修行
 */
public class TempleExerciseOrVolunteerActivity extends BaseFrameActivity implements View.OnClickListener{

    private String templeId;
    XRefreshView refreshView;
    /**
     * Next page to request. loadNextPage sends the current value and then increments it, so
     * successive calls send 1, 2, 3 in turn.
     */
    int pageNumber = 1;
    com.seltaria.androidapp.adapter.ExerciseAdapter exerciseAdapter;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_exerciseorvolunteer);
        Intent intent = getIntent();
        templeId = intent.getStringExtra("templeid");
        initViews();
        loadNextPage();
    }

    /**
     * Offline, it only warns and stops the load-more footer, leaving pageNumber unchanged. Online,
     * missing credentials default to "" and the request is still sent, ten items per page.
     */
    final void loadNextPage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
            refreshView.stopLoadMore();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String sdAccessToken = sharedPreferences.getString("access_token", "");
            String sdUserId = sharedPreferences.getString("userid", "");

            RequestParams params = new RequestParams();
            params.put("access_token", sdAccessToken);
            params.put("userid", sdUserId);
            params.put("page", pageNumber++);
            params.put("limit", 10);
            params.put("templeid", templeId);
            HttpHelper.request(HttpMethod.GET, this, "https://api.shrineapp.example/v3_user/temple/activity_volunteer", params, new TempleVolunteerListCallback(this));
        }
    }

    private void initViews() {
        findViewById(R.id.temple_tiao).setOnClickListener(this);
        findViewById(R.id.rl_dadeshuo_ask_show_back_rl).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.temple_exercise_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        exerciseAdapter = new com.seltaria.androidapp.adapter.ExerciseAdapter(this);
        recyclerView.setAdapter(exerciseAdapter);

        refreshView = (XRefreshView) findViewById(R.id.temple_exercise_pull);
        refreshView.setPullLoadEnable(true);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        refreshView.setXRefreshViewListener(new TempleVolunteerRefreshListener(this));

    }

    /**
     * Empty-result layout, assigned in initViews.
     */
    LinearLayout noResultLayout;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.temple_tiao:
                // Broadcasts "templeFinish" so any open TempleDetailInfoActivity closes. It then
                // opens DiscoveryActivity with key 3 and finishes this page too.
                sendBroadcast(new Intent("templeFinish"));
                intent = new Intent(this, DiscoveryActivity.class);
                intent.putExtra("key", 3);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_dadeshuo_ask_show_back_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Asks HttpHelper to cancel requests made for this activity.
        HttpHelper.cancelRequests(this, true);
    }
}
