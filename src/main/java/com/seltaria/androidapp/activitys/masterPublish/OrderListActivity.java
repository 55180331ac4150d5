/*
 * Shows orders in three tabs: new, shipped and signed. Each tab is an OrderListFragment given an
 * endpoint and a type string, hosted in a ViewPager. The pager and a TabLayout of custom TextView
 * tabs are kept in sync in both directions. Selecting a tab moves the pager and recolors the tab
 * text, and swiping a page selects the matching tab, which runs onTabSelected again. The title
 * array and the fragment list are parallel, so index i in both means tab i and page i.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.FragmentListPagerAdapter;
import com.seltaria.androidapp.fragment.OrderListFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseFrameActivity implements  TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_order_list);
        this.context = this;
        initTabs();
    }

    private void initTabs() {
        
        findViewById(R.id.rl_back).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_show_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Titles are listed in the same order as the fragments below, and the two must stay the
        // same length because tab i drives page i.
        String[] arrayTitle = {getString(R.string.new_order),getString(R.string.has_sent_goods),getString(R.string.signed)};

        List<Fragment> fragmentList = new ArrayList<>( );
        // The first two tabs share one endpoint and differ only by type, "news" or "old"; the
        // third uses another endpoint with an empty type.
        fragmentList.add(OrderListFragment.newInstance( "http://api.service.example/v2_master/dynamic/gift_order_list","news"));
        fragmentList.add(OrderListFragment.newInstance( "http://api.service.example/v2_master/dynamic/gift_order_list","old"));
        fragmentList.add(OrderListFragment.newInstance( "http://api.service.example/v2_master/dynamic/received_order_list",""));

        for (int a = 0; a < arrayTitle.length; a++) {

            String title = arrayTitle[a];
            TextView textView = new TextView(context);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16.0F);
            // Every tab view gets the same id, so tabs are told apart by position, never by view
            // id.
            textView.setId(R.id.textView);

            // The first tab added becomes the selected one, but the listener is attached only
            // after the loop, so its highlight color must be set here by hand.
            if (a==0){
                textView.setTextColor(getResources().getColor(R.color.color_ad936b));
            }else {
                textView.setTextColor(getResources().getColor(R.color.color_666));
            }

            TabLayout.Tab mTab = tabLayout.newTab();
            mTab.setCustomView(textView);
            tabLayout.addTab(mTab);
        }
        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList, arrayTitle);
        viewPager.setAdapter(fragmentListPagerAdapter);
        // With three pages the limit is 2, which keeps every fragment alive so switching tabs does
        // not recreate it.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setOnPageChangeListener(this);
        // Set after all tabs exist, so building the tabs does not fire onTabSelected.
        tabLayout.setOnTabSelectedListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still tied to this activity.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {


    }

    /**
     * Selecting the tab runs onTabSelected, whose setCurrentItem targets the page already showing,
     * so the loop stops there.
     */
    @Override
    public void onPageSelected(int i) {

        TabLayout.Tab tab = tabLayout.getTabAt(i);
        tab.select();

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The cast holds because initTabs gives every tab a TextView as its custom view.
        TextView customView = (TextView) tab.getCustomView();
        customView.setTextColor(getResources().getColor(R.color.color_ad936b));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        // Restores the default gray that initTabs gives every tab except the first.
        TextView customView = (TextView) tab.getCustomView();
        customView.setTextColor(getResources().getColor(R.color.color_666));

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
