/*
 * Shows the signed-in master's team members as a paged list and lets the user add, close or hide a
 * member. The list is loaded 20 rows per page with a GET that sends the access token and master id
 * read from the "user_info" preferences. Pull gestures go to TeamRefreshListener, list replies to
 * TeamListCallback, and member actions to TeamMemberActionCallback. loadMembers stores the token
 * and master id in fields, and closeMember, hideMember and postMemberAction read those fields, so
 * they rely on a load having run first. Any reload sets pageIndex back to 1 and empties the
 * adapter first, so pages never mix with stale rows.
 */
package com.seltaria.androidapp.activitys;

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
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TeamMemberAdapter;
import com.seltaria.androidapp.bean.manage.TeamManageListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 管理员管理界面
 */
public class TeamManagerActivity extends BaseFrameActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    XRefreshView refreshView;
    TeamMemberAdapter adapter;
    /**
     * Page number sent as "page" with each list request, starting at 1.
     */
    int pageIndex = 1;
    /**
     * Filled by loadMembers from preferences and reused by postMemberAction without reading
     * preferences again.
     */
    private String accessToken;
    /**
     * The signed-in master's id, used to refuse actions on one's own row and sent as the
     * "operator" of member actions.
     */
    private String masterId;
    private boolean isFirstLoad = true;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_team_manager);
        // activity is used as the Context for preferences, snackbars and requests in the methods
        // below.
        activity = this;
        // findViews also starts the first page load.
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * initRefreshView must run before loadMembers, because loadMembers calls
     * refreshView.stopRefresh() when offline or when credentials are missing, and refreshView
     * would still be null.
     */
    private void findViews() {
        RelativeLayout back = (RelativeLayout)findViewById(R.id.rl_back);
        back.setOnClickListener(this);
        TextView backTxt = (TextView)findViewById(R.id.tv_head_view_title);

        LinearLayout addPartner = (LinearLayout)findViewById(R.id.add_team_member);
        addPartner.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.team_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TeamMemberAdapter(this);
        recyclerView.setAdapter(adapter);
        initRefreshView();
        loadMembers();
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.team_refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TeamRefreshListener(TeamManagerActivity.this));
    }

    /**
     * Offline it only warns and stops the pull spinner, so the current rows stay on screen.
     */
    final void refreshMembers() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            pageIndex = 1;
            adapter.clearData();
            loadMembers();
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        }
    }

    /**
     * The token and master id are read again on every call, so a fresh login is picked up on the
     * next page or refresh.
     */
    final void loadMembers() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The loading indicator is shown before the credential check, which is why the failing
            // branch below has to hide it again.
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = activity.getSharedPreferences("user_info", MODE_PRIVATE);
            accessToken = sp.getString("access_token", null);
            masterId = sp.getString("masterId", null);
            // With either value missing, no request is sent. The refresh is stopped and a
            // connection failure is shown instead.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(masterId)) {
                RequestParams parameters = new RequestParams();
                parameters.put("access_token", accessToken);
                parameters.put("masterid", masterId);
                parameters.put("page", pageIndex);
                parameters.put("limit", 20);
                HttpHelper.request(HttpMethod.GET, activity, "https://api.monastery.example/v2_master/dynamic/sangha_mange_list", parameters, new TeamListCallback(this));
            } else {
                refreshView.stopRefresh();
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }
        } else {
            // The offline branch shows no loading indicator, so it has nothing to hide.
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.add_team_member:
                // isEdit false opens the add screen in create mode. Its result comes back through
                // onActivityResult with request code 11.
                Intent intent = new Intent(activity, AddTeamMemberActivity.class);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 reloads from page 1, and the request code is not checked.
        if (resultCode == 2){
            pageIndex = 1;
            adapter.clearData();
            loadMembers();
        }
    }

    /**
     * The user's own row is always refused. Otherwise a close is sent only when the stored role is
     * "abbot" and the target's role is not "abbot".
     */
    public void closeMember(TeamManageListInfo.ApiListBean apiListBean, int position){
        if(apiListBean.getMasterId().equals(masterId)){
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.cant_handle_yourself), 1.0);
            return;
        }
        String role = activity.getSharedPreferences("user_info", MODE_PRIVATE).getString("role", null);
        if("abbot".equals(role)){
            if("abbot".equals(apiListBean.getMasterRole())){
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.cant_handle_abbot), 1.0);
            } else{
                postMemberAction("member_close", apiListBean.getMasterId(), position);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.only_abbot_can_handle), 1.0);
        }
    }

    /**
     * Uses the same checks on self and abbot targets as closeMember but does not check the
     * caller's own role.
     */
    public void hideMember(TeamManageListInfo.ApiListBean apiListBean, int position){
        if(apiListBean.getMasterId().equals(masterId)){
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.cant_handle_yourself), 1.0);
            return;
        }
        if("abbot".equals(apiListBean.getMasterRole())){
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.cant_handle_abbot), 1.0);
        } else{
            postMemberAction("hide", apiListBean.getMasterId(), position);
        }
    }

    /**
     * The masterId parameter is the target member, and this.masterId is the signed-in operator.
     * Both are sent as different fields.
     */
    private void postMemberAction(String action, String masterId, int position){
        // The action name picks the endpoint: "member_close" and "hide" each map to their own URL.
        String url = "";
        switch (action){
            case "member_close":
                url = "https://api.monastery.example/v2_master/dynamic/close_master";
                break;
            case "hide":
                url = "https://api.monastery.example/v2_master/dynamic/show_or_hidden";
                break;
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoadingMessage(getString(R.string.loading_data));
            // Checks the fields cached by the last loadMembers call, not the current preferences.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(this.masterId)) {
                RequestParams parameters = new RequestParams();
                parameters.put("access_token", accessToken);
                parameters.put("masterid", masterId);
                parameters.put("operator", this.masterId);
                // The row position and action go to the callback so the reply can be applied to
                // that list entry.
                HttpHelper.request(HttpMethod.POST, activity, url, parameters, new TeamMemberActionCallback(this, position, action));
            } else {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        }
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
        // Cancels requests still pending for this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
