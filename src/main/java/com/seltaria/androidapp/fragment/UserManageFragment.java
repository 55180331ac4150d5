/*
 * A lazily loaded tab that lists users page by page from requestUrl, filtered by type.
 * UserManageRefreshListener handles pull-to-refresh and load-more, and UserManageCallback handles
 * the replies. setRequestUrl and setType must be called before the first load, since loadData
 * reads both. The page counter lives here: the callback advances it only on a non-empty page, and
 * refresh and onLazyLoad reset it to 1. Rows can also send a friend request through requestFriend,
 * which FriendRequestCallback answers.
 */
package com.seltaria.androidapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.UserManageAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UserManageFragment extends LazyFragment {

    /**
     * 请求的URL路径
     */
    String requestUrl;
    /**
     * Sent as the type query parameter. The value "all" also makes initView start loading at once.
     */
    private String type;
    XRefreshView refreshView;
    /**
     * Next page to request, starting at 1. Shared with the callback and the refresh listener.
     */
    int page = 1;
    /**
     * Set once the view is inflated. loadData does nothing before that.
     */
    boolean loaded;
    /**
     * Limits the immediate load in initView to the first time the view is built for an "all" tab.
     */
    private boolean firstLoad = true;

    /**
     * Created in initRecycler, so it is null until initView has run. onLazyLoad checks for that.
     */
    UserManageAdapter adapter;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_user_manage_tab, null);
        setContentView(view);

        loaded = true;

        // loadData still returns early unless visible is true, so an off-screen "all" tab clears
        // firstLoad without loading.
        if (firstLoad && "all".equals(type)) {
            loadData();
            firstLoad = false;
        }

        // initRefresh runs after the loadData above, so refreshView is still null at that point.
        // loadData's no-network branch then has no refresh to stop.
        initRecycler(view);
    }

    private void initRecycler(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.user_manage_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UserManageAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        initRefresh();
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    private void initRefresh() {
        // Uses the fragment's own findViewById rather than the inflated view, so it depends on
        // setContentView having run in initView.
        refreshView = (XRefreshView) findViewById(R.id.user_manage_refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new UserManageRefreshListener(this));
    }

    final void loadData() {
        // Both flags must hold. A hidden tab, or one whose view is not yet built, skips the
        // request silently.
        if (loaded && visible) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
                // refreshView can still be null on the first call from initView.
                if (refreshView != null) {
                    refreshView.stopRefresh();
                }
            } else {
                showLoading(activity.getString(R.string.loading_data));

                SharedPreferences sharedPrefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String accessToken = sharedPrefs.getString("access_token", null);
                // No request is sent when no token is stored.
                if (!TextUtils.isEmpty(accessToken)) {
                    RequestParams params = new RequestParams();
                    params.put("access_token", accessToken);
                    // Each page holds 10 users, and page 1 is the first.
                    params.put("page", page);
                    params.put("limit", 10);
                    params.put("type", type);
                    HttpHelper.request(HttpMethod.GET, activity, requestUrl, params, new UserManageCallback(this));
                }
            }
        }
    }

    /**
     * view is the tapped element, which is passed on to FriendRequestCallback to be restyled after
     * a successful reply.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestFriend(String receiveUserId, final View view) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            // refreshView is not null-checked here, so this assumes initRefresh has already run.
            refreshView.stopRefresh();
        } else {
            showLoading(activity.getString(R.string.loading_data));

            SharedPreferences sharedPrefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPrefs.getString("access_token", null);
            // The sender is the stored userid of the logged-in user, and remark is sent empty.
            String send_Userid = sharedPrefs.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("send_userid", send_Userid);
                params.put("receive_userid", receiveUserId);
                params.put("remark", "");
                // Posts to a fixed endpoint rather than to requestUrl.
                HttpHelper.request(HttpMethod.POST, activity, "https://api.appserver.example/rongcloud/userinfo/request_friend", params, new FriendRequestCallback(this, view));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, using the class's simple name as the page name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Each lazy load starts over: it empties the list and resets page before loading page 1.
     */
    @Override
    protected void onLazyLoad() {
        if (adapter != null) {
            adapter.clearData();
        }
        page = 1;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
