/*
 * Shows gift categories as tabs over a ViewPager of KarmaFragment pages, with an 'all' page first
 * and then one page for each category in the JSON from the 'list' extra. initPage binds the views,
 * reads the extras and then builds the pages and tabs, in that order. Tabs and pages stay in step
 * through the tab listener and the page listener, and the color of each custom TextView label
 * marks which tab is selected. After setup, the tab at the 'position' extra is selected and the
 * strip is scrolled by an offset estimated from the label lengths.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.bean.discovery.GiftSortInfoBean;
import com.seltaria.androidapp.fragment.KarmaFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功德分类主界面
 */
public class GiftSortActivity extends BaseFrameActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Set in initPagesAndTabs and read by addAllTab and the tab listeners to color the labels.
     */
    Resources resources;
    TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private List<Fragment> fragments;
    private FragmentsPagerAdapter pagerAdapter;
    /**
     * Parsed from the 'list' extra; it stays null when that extra is missing or empty, and
     * initPagesAndTabs uses it directly.
     */
    private GiftSortInfoBean giftSortInfoBean;
    /**
     * Index of the tab to open, 0 (the 'all' tab) when the extra is absent; tab and page indexes
     * match, with category i at index i + 1.
     */
    private int position;
    private String giftName;

    @Override
    protected void initPage(Bundle savedInstanceStatse) {
        setContentLayout(R.layout.activity_gift_sort);

        context = this;
        initViews();
        // The extras must be read before initPagesAndTabs, which uses giftSortInfoBean and
        // position.
        readIntentExtras();
        initPagesAndTabs();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            giftName = getIntent().getStringExtra("giftName");
            position = getIntent().getIntExtra("position", 0);
            String list = getIntent().getStringExtra("list");
            if (!TextUtils.isEmpty(list)) {
                Gson gson = new Gson();
                giftSortInfoBean = gson.fromJson(list, GiftSortInfoBean.class);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_show_title);
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.color_ad936b));
        viewPager = findViewById(R.id.vp_show_pager);
    }

    private void initPagesAndTabs() {

        fragments = new ArrayList<>();
        fragments.add(KarmaFragment.newInstance("all", null, null));
        // Page i + 1 is category i and gets that category's id and url; page 0 is the unfiltered
        // 'all' list.
        for (int position = 0; position < giftSortInfoBean.getGiftList().size(); position++) {
            GiftSortInfoBean.GiftListBean giftListBean = giftSortInfoBean.getGiftList().get(position);
            fragments.add(KarmaFragment.newInstance("category", giftListBean.getId(), giftListBean.getUrl()));
        }
        // resources must be set before addAllTab, which reads it.
        resources = getResources();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        addAllTab();
        // Category tabs are appended after the 'all' tab in the same order as the pages, so a tab
        // index is also a page index.
        for (int position = 0; position < giftSortInfoBean.getGiftList().size(); position++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            textView.setTextSize(16);
            textView.setText(giftSortInfoBean.getGiftList().get(position).getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(resources.getColor(R.color.color_666));
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        // The listener is attached after all tabs exist, so the automatic selection of the first
        // added tab does not call onTabSelected; addAllTab already gives that tab the selected
        // color.
        tabLayout.setOnTabSelectedListener(this);
        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps every page alive: with n pages, n - 1 off-screen pages are retained.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        scrollToTab(position);


    }

    private void addAllTab() {
        TabLayout.Tab tab = tabLayout.newTab();
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        textView.setText(getString(R.string.all));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(resources.getColor(R.color.color_ad936b));
        tab.setCustomView(textView);
        tabLayout.addTab(tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();

                break;
        }
    }

    /**
     * Highlights the tapped tab and shows the page at the same index; onTabUnselected restores the
     * grey of the previous tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {


        TextView view = (TextView) tab.getCustomView();
        view.setTextColor(resources.getColor(R.color.color_ad936b));
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        TextView view = (TextView) tab.getCustomView();
        view.setTextColor(resources.getColor(R.color.color_666));

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab strip in step when the user swipes between pages.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Selects the tab if it exists, then posts a runnable with the pixel offset so the strip
     * scrolls after layout.
     */
    private void scrollToTab(int tabIndex) {
        if (tabLayout.getTabAt(tabIndex) != null) {
            tabLayout.getTabAt(tabIndex).select();
        }
        // The dp estimate is multiplied by the screen density, e.g. 94 dp at density 3 gives 282
        // px.
        int tabOffset = (int) (computeTabOffset(tabIndex) * getResources().getDisplayMetrics().density);
        tabLayout.post(new ScrollToRunnable(this, tabOffset));
    }

    /**
     * Estimates in dp how far the strip must scroll: 14 per character of the first tabIndex
     * category names plus 12 per tab. Names 'AB' and 'CDE' with tabIndex 2 give 5 * 14 + 2 * 12 =
     * 94, and tabIndex 0 gives 0.
     */
    private int computeTabOffset(int tabIndex) {
        String tabName = "";
        for (int index = 0; index < tabIndex; index++) {
            tabName += giftSortInfoBean.getGiftList().get(index).getName();
        }
        int length = tabName.length();
        return length * 14 + tabIndex * 12;
    }

    @Override
    protected void onResume() {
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
        // Cancels the HTTP requests registered under this activity.
        HttpHelper.cancelRequests(this, true);
    }
}
