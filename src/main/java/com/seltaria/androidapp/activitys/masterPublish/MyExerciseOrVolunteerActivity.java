/*
 * Shows the current master's published activities or volunteer posts as a paged list under a
 * header with totals. The "type" intent extra chooses between them and takes the value "activity"
 * or "volunteer". initPage reads the type and the two publish permits from the "user_info"
 * preferences, builds the list and refresh view, then sets the title and starts a refresh. The
 * refresh listener and response callback, both given this activity, drive loadList and showHeader.
 * The add button opens the matching editor only when the matching permit equals "1".
 */
package com.seltaria.androidapp.activitys.masterPublish;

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
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityOrVolunteerListInfo;
import com.seltaria.androidapp.adapter2.ActivityVolunteerListAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MyExerciseOrVolunteerActivity extends BaseFrameActivity implements View.OnClickListener {

    Context context;

    private RelativeLayout backLayout;
    private TextView titleView, addView;
    LinearLayout emptyLayout;
    XRefreshView refreshView;
    private RecyclerView recyclerView;
    private TextView headerText;
    ActivityVolunteerListAdapter adapter;
    String type;
    /**
     * Page number sent with each list request; loadList only reads it and never changes it.
     */
    int page = 1;
    /**
     * Permits default to "" so a missing preference fails the "1" check instead of causing a null
     * dereference.
     */
    private String activityPermit = "", volunteerPermit = "";


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_exercise_or_volunteer);
        context = this;
        // Order matters. readTypeAndPermits reads type, which the adapter needs in findViews.
        // showTypeAndRefresh then uses the title, add button and refresh view created there.
        readTypeAndPermits();
        findViews();
        showTypeAndRefresh();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        addView = (TextView) findViewById(R.id.add_tv);
        addView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ActivityVolunteerListAdapter(context, type);
        // setHeaderLayout returns the header view, and the count text is looked up inside that
        // view rather than in the activity layout.
        headerText = (TextView) adapter.setHeaderLayout(R.layout.head_activity_my_title).findViewById(R.id.tv_release_views);

        recyclerView.setAdapter(adapter);
        initRefreshView();

    }


    private void readTypeAndPermits() {
        if (getIntent() != null) {
            // A missing extra leaves type null, and showTypeAndRefresh then skips both the title
            // and the refresh.
            type = getIntent().getStringExtra("type");
        }
        SharedPreferences prefs = context.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        activityPermit = prefs.getString("activityPermits", "");
        volunteerPermit = prefs.getString("volunteerPermits", "");

    }

    private void showTypeAndRefresh() {
        // With an empty type nothing is shown and no load starts; any non-empty type starts a
        // refresh, but only "activity" and "volunteer" set the title and button text.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("activity")) {
                titleView.setText(getString(R.string.activity));
                addView.setText(getString(R.string.click_publish_activity));
            } else if (type.equals("volunteer")) {
                titleView.setText(getString(R.string.volunteer));
                addView.setText(getString(R.string.click_publish_volunteer));
            }
            refreshView.startRefresh();
        }
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-to-load-more is enabled alongside pull-to-refresh; the listener is given this
        // activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MyExerciseRefreshListener(this));
    }
    /**
     * 加载活动或义工列表信息
     */
    void loadList(final String typeS) {
        // Offline, a warning is shown and stopRefresh ends the refresh so the view is not left in
        // its loading state.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences prefs = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            String accessToken = prefs.getString("access_token", null);
            String masterId = prefs.getString("masterId", null);
            // The request is sent only when both the token and the master id are stored; otherwise
            // nothing is sent.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(masterId)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("masterid", masterId);
                // The current page, a limit of 10 and typeS go with the GET request, and
                // MyExerciseResponseCallback receives the reply.
                params.put("page", page);
                params.put("limit", 10);
                params.put("type", typeS);
                HttpHelper.request(HttpMethod.GET, context, "https://api.shrine-portal.example/v2_master/dynamic/activity_volunteer_list", params, new MyExerciseResponseCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        }
    }

    void showHeader(ActivityOrVolunteerListInfo info) {
        // Blank counts are replaced by "0" on the bean itself, so the text always carries two
        // numbers to highlight; for example, count "" and register count "7" build the text from
        // "0" and "7", and both strings are marked.
        if (TextUtils.isEmpty(info.getCount())) {
            info.setCount("0");
        }
        if (TextUtils.isEmpty(info.getRegister_count())) {
            info.setRegister_count("0");
        }
        String text = null;
        // Only the two known types produce header text; any other type leaves text null.
        if (type.equals("activity")) {
            text = getString(R.string.activity_head, info.getCount(), info.getRegister_count());
        } else if (type.equals("volunteer")) {
            text = getString(R.string.volunteer_head, info.getCount(), info.getRegister_count());
        }
        headerText.setText(SpanHighlighter.highlight(text, new String[]{info.getCount(), info.getRegister_count()}));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.add_tv:
                // Each type checks its own permit: "1" opens the editor, and any other value,
                // including the "" default, shows a no-permission warning.
                if (type.equals("activity")) {
                    if (activityPermit.equals("1")) {
                        startActivity(new Intent(context, EditEventActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_activity_permission), 1.0);
                    }

                } else if (type.equals("volunteer")) {
                    if (volunteerPermit.equals("1")) {
                        startActivity(new Intent(context, EditVolunteerActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_manage_volunteer_permission), 1.0);
                    }

                }
        }
    }

    @Override
    protected void onResume() {

        // The base class resumes first, then page start and resume are reported to the analytics
        // agent.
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
        // Cancels outstanding HTTP requests made with this activity, passing true as the second
        // argument.
        HttpHelper.cancelRequests(this, true);
    }

}
