/*
 * Shows the signed-in user's messages in a RecyclerView inside a pull-to-load view. On creation,
 * loadData either requests the current page from the server when a network is available, or fills
 * the list from the last response cached in shared preferences. requestMessages sends the request
 * only when both an access token and a user id are stored. It passes its two cache flags, together
 * with this fragment, to UserMessageCallback.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.MessageAdapter;
import com.seltaria.androidapp.bean.mine.UserMessageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UserMessageFragment extends BaseFragment {

     XRefreshView refreshView;
    UserMessageInfo messageInfo;
    MessageAdapter messageAdapter;
    /**
     * Sent as the page by requestMessages. It starts at 1 and nothing in this class changes it.
     */
    int page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.fragment_my_message, null));
        setUpMessageList();
        loadData();
    }

    private void setUpMessageList() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new UserMessageRefreshListener(this));

        RecyclerView messageRecyclerView = (RecyclerView) findViewById(R.id.rv_my_message);
        messageRecyclerView.setHasFixedSize(true);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is switched off, so the RecyclerView does not pass scroll deltas to a
        // nested-scrolling parent.
        messageRecyclerView.setNestedScrollingEnabled(false);
        messageAdapter = new MessageAdapter(activity);
        messageRecyclerView.setAdapter(messageAdapter);
    }

    private void loadData() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The loading indicator is shown only on this online path.
            showLoading(activity.getString(R.string.loading_data));
            requestMessages(true, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            // Offline: show the last cached response, if any
            String responseString = activity.getSharedPreferences("down_load_my_message_data_info_ac", Context.MODE_PRIVATE).getString("down_load_my_message_data", null);
            // A missing key (null) and an empty string both count as no cache, and only a second
            // warning is shown.
            if ("".equals(responseString) || null == responseString) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network_fails), 1.0);
            } else {
                Gson gson = new Gson();
                // The cached JSON is parsed with Gson and its user_list rows are appended.
                // Malformed JSON makes fromJson throw at this point.
                messageInfo = gson.fromJson(responseString, UserMessageInfo.class);
                messageAdapter.addItems(messageInfo.getUser_list());
            }
            showDefaultToast(1.0);
        }
    }

    void requestMessages(boolean cacheOnSuccess, boolean cacheOnRefresh) {
        SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", null);
        String userid = preferences.getString("userid", null);
        // With no token or no user id, no request is sent.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("limit", 10);
            params.put("userid", userid);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, activity, "https://api.service.example/v3_user/user/user_message", params, new UserMessageCallback(this, cacheOnSuccess, cacheOnRefresh));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics use the class's simple name; this onPageStart is matched by onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
