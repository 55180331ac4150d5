/*
 * Shows a five-column grid of monks handed over by the launching screen, under a title also taken
 * from the intent. initPage inflates the layout, copies the "title" string and the "moremonk"
 * parcelable list into fields, then builds the grid and passes the whole list to the adapter in
 * one call. The back control gets its own listener object built with this activity.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.MonkAdapter;
import com.seltaria.androidapp.bean.temple.TempleMonkListBeanInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 更多法师
 */

public class MoreMonkActivity extends BaseActivity {
    private ArrayList<TempleMonkListBeanInfo> monks;
    private String title;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // readIntentExtras must run before initViews, because initViews reads title and monks
        // from the intent extras that readIntentExtras stores.
        setContentLayout(R.layout.activity_more_monk);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        monks = intent.getParcelableArrayListExtra("moremonk");
    }

    private void initViews() {
        findViewById(R.id.rl_monk_detail_back).setOnClickListener(new MoreMonkCloseListener(this));

        ((TextView) findViewById(R.id.head_monk_detail_name)).setText(title);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.more_monk_recycler);
        // The column count of 5 must stay in step with the divisor 5.0 in the item-width sum
        // below, or the cells will not fill the row.
        recycler.setLayoutManager(new GridLayoutManager(this, 5));
        recycler.setNestedScrollingEnabled(false);
        // 设置条目宽
        int itemWidth = (int) ((DisplayUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30.0F)) / 5.0);

        // Each cell gets a fifth of the screen width less 30dp, then another 10dp off; for example
        // a 1080px screen at 3x density gives (1080 - 90) / 5 = 198px, so the adapter receives
        // 168px.
        MonkAdapter adapter = new MonkAdapter(this, itemWidth - DensityUtils.dip2px(this, 10.0F));
        recycler.setAdapter(adapter);
        adapter.addItems(monks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }

}
