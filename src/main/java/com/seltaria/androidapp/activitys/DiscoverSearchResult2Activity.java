/*
 * Runs the global keyword search from the discovery page. initPage binds the list, the
 * empty-result view and the search box, whose editor listener drives the search. searchKeyword
 * sends a GET with the stored access token and the keyword, and the reply goes to a
 * DiscoverSearchResultCallback that also receives the keyword. The cancel button is the only view
 * using onClick, so any click here closes the screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.DiscoverySearchAdapter;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 描述：发现页的全局搜索，按分类显示法师、寺院、声音、新闻、活动、义工和功德
 */
public class DiscoverSearchResult2Activity extends BaseActivity implements View.OnClickListener {

    Context context;
    ListView listView;
    View noResultLayout;
    DiscoverySearchAdapter adapter;
    String keyword;
    DiscoverySearchResult searchResult;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discover_search_result2);
        context = this;
        listView = (ListView) findViewById(R.id.lv_discover_search);
        noResultLayout = findViewById(R.id.tv_discover_search_empty);
        EditText searchEdit = (EditText) findViewById(R.id.et_discover_search);
        searchEdit.setOnEditorActionListener(new DiscoverSearchEditorListener(this));
        findViewById(R.id.tv_discover_search_cancel).setOnClickListener(this);
    }

    //按关键字搜索
    static void searchKeyword(DiscoverSearchResult2Activity activity, String keyword) {
        RequestParams params = new RequestParams();
        // A missing token is sent as an empty string rather than left out.
        params.put("access_token", activity.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", ""));
        params.put("search", keyword);
        HttpHelper.request(HttpMethod.GET, activity, "https://api.service-host.example/v3_user/find/search_1_2_0", params, new DiscoverSearchResultCallback(activity, keyword));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener.
        finish();
    }
}
