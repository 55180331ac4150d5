/*
 * Shows friend requests page by page in a RecyclerView inside a pull-to-refresh XRefreshView.
 * initPage builds the list and loads the first page at once. NewsFriendsRefreshListener and
 * NewsFriendsCallback both receive this activity, which lets them reach page, adapter and
 * refreshView. loadFriendRequests always sends whatever page holds at call time.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.adapter.NewFriendsAdapter;
import com.seltaria.androidapp.rongyun.bean.NewsFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.util.List;

/**
 * 描述：新的朋友，分页显示好友请求，可同意添加
 */
public class NewsFriendsActivity extends BaseActivity implements View.OnClickListener {

    NewFriendsAdapter adapter;
    XRefreshView refreshView;
    /**
     * 1-based page number sent with each request; it must be set before loadFriendRequests is
     * called for another page.
     */
    int page = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_news_friends);
        findViewById(R.id.iv_news_friends_back).setOnClickListener(this);
        refreshView = (XRefreshView) findViewById(R.id.xrv_news_friends);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new NewsFriendsRefreshListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_news_friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFriendsAdapter(this);
        recyclerView.setAdapter(adapter);
        loadFriendRequests();
    }

    //加载一页好友请求
    void loadFriendRequests() {
        // If nothing is stored, the token and user id are sent as empty strings and the request
        // still goes out.
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("access_token", sp.getString("access_token", ""));
        params.put("userid", sp.getString("userid", ""));
        params.put("page", page);
        // The page size is fixed at 20.
        params.put("limit", 20);
        HttpHelper.request(HttpMethod.GET, this, "https://api.chatservice.example/rongcloud/userinfo/request_list", params, new NewsFriendsCallback(this));
    }

    //已同意的请求写入好友表
    void saveFriendToDatabase(List<NewsFriendsInfo.ApiListBean> friends) {
        // An empty list writes nothing, but the manager is still closed.
        DatabaseManager manager = DatabaseManager.getInstance(this);
        for (NewsFriendsInfo.ApiListBean friend : friends) {
            if ("1".equals(friend.getStatus())) {
                ContentValues values = new ContentValues();
                values.put("userId", AppUtils.nullToEmpty(friend.getUserId()));
                values.put("name", AppUtils.nullToEmpty(friend.getRealName()));
                values.put("avatar", AppUtils.nullToEmpty(friend.getAvatar()));
                // listId is filled from getTempleType, not from a list field.
                values.put("listId", AppUtils.nullToEmpty(friend.getTempleType()));
                values.put("templeId", AppUtils.nullToEmpty(friend.getTempleId()));
                values.put("templeName", AppUtils.nullToEmpty(friend.getTempleName()));
                values.put("userType", AppUtils.nullToEmpty(friend.getUserType()));
                // Deleting by userId before the insert keeps one row per friend, so accepting the
                // same person again replaces the row instead of duplicating it.
                manager.delete("friends", "userId=?", friend.getUserId());
                manager.insert("friends", null, values);
            }
        }
        manager.close();
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view with this listener.
        finish();
    }
}
