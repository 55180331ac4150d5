/*
 * Shows a pull-to-refresh list of temple masters, and a dropdown popup that lists masters when the
 * header is tapped. initPage sets the layout and calls readIntentAndLoginInfo, then initViews,
 * which wires the header and RecyclerView, installs a TempleMasterRefreshListener and starts the
 * first loadMasterList. loadMasterList and requestFriend both read the access token from the
 * "user_info" preferences and send HTTP requests. The results go to TempleMasterListCallback and
 * TempleMasterRequestCallback, each built with this activity. State shared with those
 * collaborators includes the page number, the masterList that the popup copies, and the refresh
 * view they may stop.
 */
package com.seltaria.androidapp.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.MasterListAdapter;
import com.seltaria.androidapp.adapter.TempleMasterAdapter;
import com.seltaria.androidapp.bean.TempleMasterListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TempleMasterListActivity extends BaseFrameActivity implements View.OnClickListener {

    TempleMasterAdapter userAdapter;
    XRefreshView refreshView;
    private RelativeLayout header;
    private ImageView rightArrow;
    /**
     * showPopup copies this list into a new adapter each time it opens; while it is null the popup
     * opens empty.
     */
    List<TempleMasterListInfo.MasterListBean> masterList;

    private PopupWindow popupWindow;

    /**
     * Sent as the page parameter with a fixed limit of 20, so the first request asks for page 1
     * with limit 20; this class never changes it.
     */
    int page = 1;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_master_list);
        // Assigned before the other setup calls, because they use activity for the network check,
        // the preferences and the layout managers.
        activity = this;
        readIntentAndLoginInfo();
        initViews();
    }


    private void readIntentAndLoginInfo() {
        Intent intent = getIntent();
        String masterid = intent.getStringExtra("friend_masterid");

        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String userid = preferences.getString("userid", "");

    }

    private void initViews() {

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_head_view_title);

        header = (RelativeLayout) findViewById(R.id.master_list_header);
        header.setOnClickListener(this);
        rightArrow = (ImageView) findViewById(R.id.right_down);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.temple_user_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);

        userAdapter = new TempleMasterAdapter(this);
        recyclerView.setAdapter(userAdapter);

        setupRefreshView();
        // Called after setupRefreshView, because the offline and missing-token branches call
        // refreshView.stopRefresh(), which needs refreshView to be set.
        loadMasterList();

    }

    private void setupRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.temple_user_refresh_view);
        // Also enables pull-up loading; the listener receives this activity, so it can call back
        // into loadMasterList and the page field.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TempleMasterRefreshListener(this));
    }

    /**
     * The offline path and the missing-token path both call refreshView.stopRefresh() to end the pull
     * gesture, so the refresh spinner does not hang. Only the token path also hides the loading
     * indicator.
     */
    final void loadMasterList() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
            // Defaults to null, so an absent token takes the else branch through
            // TextUtils.isEmpty, just like an empty one.
            String access_token = preferences.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("page", page);
                params.put("limit", 20);
                HttpHelper.request(HttpMethod.GET, activity, "https://api.shrine.example/v6/User/user_manage_all", params,
                        new TempleMasterListCallback(this));
            } else {
                refreshView.stopRefresh();
                hideLoading();
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
            }

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.master_list_header:
                togglePopup();
                break;
            default:
                break;
        }

    }

    /**
     * Tracks the popup state apart from popupWindow.isShowing(); togglePopup flips it after each
     * show or dismiss.
     */
    private boolean popupShowing = false;

    private void togglePopup() {
        if (!popupShowing) {
            showPopup();
        } else {
            dismissPopup();
        }
        // Example: the first header tap sees false, shows the popup and sets true; the second sees
        // true, dismisses it and sets false.
        popupShowing = !popupShowing;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            rightArrow.setBackgroundResource(R.mipmap.right_open);
            // Clearing the reference makes the next showPopup build a fresh window and adapter, so
            // that popup picks up the current masterList.
            popupWindow = null;
        }
    }

    private void showPopup() {

        // Inflated with no parent, so the size comes from the PopupWindow dimensions given below,
        // not from layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_up_master_list, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.master_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final MasterListAdapter adapter = new MasterListAdapter(this);
        recyclerView.setAdapter(adapter);


        if (masterList != null) {
            adapter.addItems(masterList);
        }

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Overrides the true passed to the constructor; together with setOutsideTouchable(false),
        // outside touches do not dismiss the popup, so it closes through dismissPopup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Anchored directly under the header with no offset, so the header stays reachable for the
        // tap that toggles it.
        popupWindow.showAsDropDown(header, 0, 0);
        // Swaps the arrow icon while the popup is open; dismissPopup restores the right_open icon.
        rightArrow.setBackgroundResource(R.mipmap.down_close);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestFriend(String receiveUserId, final View layout) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", null);
            String sendId = preferences.getString("userid", null);
            // Example: a stored token but no "userid" key gives null for sendId, so the request is
            // not sent and the failure snackbar appears.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(sendId)) {

                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("send_userid", sendId);
                params.put("receive_userid", receiveUserId);
                params.put("remark", "");

                HttpHelper.request(HttpMethod.POST, activity, "https://api.shrine.example/rongcloud/userinfo/request_friend", params, new
                        TempleMasterRequestCallback
                        (this, layout));
            } else {
                refreshView.stopRefresh();
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the simple class name, the same name that onPageEnd in onPause uses.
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
        // Cancels HTTP requests registered under this activity, including list and friend
        // requests, when the screen is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
