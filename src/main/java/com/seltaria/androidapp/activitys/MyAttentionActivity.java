/*
 * Shows the user's followed monks and temples as two swipeable pages under a two-tab bar. Each tab
 * gets a custom TextView whose colour marks the selected tab, and the tab bar and ViewPager are
 * kept in step from both sides: choosing a tab moves the pager, and swiping the pager selects the
 * tab. The order of titles and fragments must match, since tab position is used directly as page
 * index.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.fragment.MyMonkFragment;
import com.seltaria.androidapp.fragment.MyTempleFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我得关注
 */

public class MyAttentionActivity extends BaseFrameActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_attention);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        titles = new String[]{getString(R.string.monk), getString(R.string.temple)};
        tabLayout = (TabLayout) findViewById(R.id.attention_my_tab);
        tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_ad936b));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The listener is attached only after this loop, so the first tab's highlight colour is
        // set by hand here instead of through onTabSelected.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(activity);
            textView.setTextSize(16);
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            if (i == 0) {
                textView.setTextColor(activity.getResources().getColor(R.color.color_ad936b));
            } else {
                textView.setTextColor(activity.getResources().getColor(R.color.color_333));
            }
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        tabLayout.setOnTabSelectedListener(this);

        viewPager = (ViewPager) findViewById(R.id.attention_my_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyMonkFragment());
        fragmentList.add(new MyTempleFragment());
        FragmentsPagerAdapter fragmentsPagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentsPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With two pages and a limit of 1, the page not on screen stays within the pager's kept
        // range whichever page is showing.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab triggers onTabSelected, which calls setCurrentItem with the page
        // already shown, so the two listeners settle after one round.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast relies on every tab having the TextView from initViews as its custom view; a
        // tab without one would fail here.
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(activity.getResources().getColor(R.color.color_ad936b));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Returns the tab to the normal text colour; the indicator colour is set once in
        // initViews.
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(activity.getResources().getColor(R.color.color_333));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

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
        // Cancels any HttpHelper requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
