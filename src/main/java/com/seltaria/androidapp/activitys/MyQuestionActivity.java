/*
 * Shows the signed-in user's question list in a pull-to-refresh single-column RecyclerView.
 * initPage sets the layout, wires the views and loads. Online, it shows a loading message and
 * requests a page. Offline, it rebuilds the list from a JSON string cached in SharedPreferences.
 * requestQuestions reads the token and user id from "user_info", sends one paged GET per call
 * while advancing the shared page counter, and hands the reply to MyQuestionResponseCallback.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.QuestionAdapter;
import com.seltaria.androidapp.bean.mine.QuestionInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in initPage before findViews, because findViews needs it for the layout
     * manager and the adapter.
     */
    Context context;
    RecyclerView recyclerView;
    QuestionAdapter adapter;
    /**
     * Next page to request; each requestQuestions call sends it and then increments it.
     */
    int page = 1;
    RelativeLayout backLayout;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    QuestionInfo questionInfo;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_question);
        context = this;
        findViews();
        loadQuestions();
    }

    private void findViews() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyQuestionRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.my_question_rv);
        backLayout = (RelativeLayout) findViewById(R.id.my_question_back_rl);
        backLayout.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        // A grid with one span, so items stack in a single column like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new QuestionAdapter(context);
        recyclerView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
    }

    private void loadQuestions() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            // By this method's parameter order, this is isRefresh=true and isSave=false.
            requestQuestions(true, false);
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            SharedPreferences mappref = context.getSharedPreferences("down_load_my_question_data_info_ac", MODE_PRIVATE);
            String response = mappref.getString("down_load_my_question_data", null);
            // A null string (key absent) and an empty string both go to the warning branch, which
            // also shows the empty layout.
            if (!("").equals(response) && response != null) {
                questionInfo = new Gson().fromJson(response, QuestionInfo.class);
                if (questionInfo != null) {
                    // Only code 1 with a non-empty user_list fills the list. Any other code, a
                    // null or empty list, or a null parse result shows the empty layout.
                    if (questionInfo.getCode() == 1) {
                        if (questionInfo.getUser_list() != null && questionInfo.getUser_list().size() > 0) {
                            adapter.addItems(questionInfo.getUser_list());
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
            // Runs for every offline outcome, so the loading indicator is always cleared.
            hideLoading();
        }
    }

    /**
     * Unlike the other list screens, the callback here receives (isRefresh, isSave) in the same
     * order as this method's parameters.
     */
    void requestQuestions(final boolean  isRefresh, boolean isSave) {
        SharedPreferences pref = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String token = pref.getString("access_token", "");
        String userid = pref.getString("userid","");
        // If the token or user id is missing (both default to the empty string), no request is
        // sent and page stays the same; the method only warns and hides loading.
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            // Post-increment: the first call sends page=1 and leaves page at 2, with 10 items per
            // page.
            params.put("page",page ++ );
            params.put("limit",10);
            params.put("userid",userid);
            params.put("access_token", token);
            HttpHelper.request(HttpMethod.GET,
                    context, "http://api.service.example/v3_user/user/dadeshuo_list", params, new MyQuestionResponseCallback(this,isRefresh,isSave));
        }else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            hideLoading();
        }
    }
    private TextView skipView;

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_skip:
                // Opens DadeshuoActivity without finishing, so back returns to this list.
                startActivity(new Intent(this,DadeshuoActivity.class));
                break;
            case R.id.my_question_back_rl:
                finish();
                break;
        }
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
