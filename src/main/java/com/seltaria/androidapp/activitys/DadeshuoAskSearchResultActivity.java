/*
 * Shows question search results as a paged list. initPage wires the search box, a pull-to-refresh
 * view with both pulling down and loading more enabled, and a RecyclerView with its adapter.
 * loadResults then fetches one page for the stored keyword and page number. The page, keyword and
 * adapter fields are shared state: loadResults reads them, and the listener and callback objects
 * are each handed this activity.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.DadeshuoAskAdapter;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 描述：问答搜索，按关键字分页显示问题
 */
public class DadeshuoAskSearchResultActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    /**
     * Page numbers start at 1. loadResults sends whatever value this field holds, so it must be
     * updated before each call.
     */
    int page = 1;
    String keyword;
    DadeshuoAskAdapter adapter;
    XRefreshView refreshView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_dadeshuo_ask_search_result);
        context = this;
        EditText searchEdit = (EditText) findViewById(R.id.et_dadeshuo_search);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.tv_dadeshuo_search_cancel).setOnClickListener(this);
        refreshView = (XRefreshView) findViewById(R.id.xrv_dadeshuo_search);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new SearchRefreshListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_dadeshuo_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DadeshuoAskAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    //加载一页搜索结果，isRefresh为true时替换列表
    static void loadResults(DadeshuoAskSearchResultActivity activity, boolean isRefresh) {
        activity.showLoading(activity.getString(R.string.loading), 10);
        RequestParams params = new RequestParams();
        params.put("access_token", activity.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("page", activity.page);
        // Each request asks for ten results. A missing token is sent as an empty string, and
        // isRefresh goes to the callback unchanged.
        params.put("limit", 10);
        params.put("search", activity.keyword);
        HttpHelper.request(HttpMethod.GET, activity, "https://api.appservice.example/v3_user/dadeshuo/get_list_with_advertise", params, new SearchResultCallback(activity, isRefresh));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
