/*
 * Shows the user's saved items in four pages, in the order of the titles array, under a tab bar
 * with one custom TextView per tab. Tabs and pager drive each other: picking a tab moves the pager
 * and swiping selects the matching tab, with the selected tab's text recoloured. The titles array
 * and fragment list must stay in the same order, since tab position is used directly as page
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
import com.seltaria.androidapp.fragment.MyBlessFragment;
import com.seltaria.androidapp.fragment.MyCollectFragment;
import com.seltaria.androidapp.fragment.MyExerciseFragment;
import com.seltaria.androidapp.fragment.MyVolunteerFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseFrameActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_collect);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.my_collect_back_rl).setOnClickListener(this);
        titles = new String[]{getString(R.string.news), getString(R.string.prays), getString(R.string.activitys), getString(R.string.volunteers)};
        tabLayout = (TabLayout) findViewById(R.id.collect_my_tab);
        tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_ad936b));
        // A locale_type string resource of "1" or "3" gets fixed tabs that share the width; any
        // other value gets scrollable tabs.
        String locale_type = getString(R.string.locale_type);
        if (locale_type.equals("1") || locale_type.equals("3")) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The listener is attached after this loop, so the first tab's selected colour is applied
        // here by hand.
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

        viewPager = (ViewPager) findViewById(R.id.collect_my_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyCollectFragment());
        fragmentList.add(new MyBlessFragment());
        fragmentList.add(new MyExerciseFragment());
        fragmentList.add(new MyVolunteerFragment());
        // Position i of this fragment list is shown under titles[i], so adding or reordering pages
        // means changing both together.
        FragmentsPagerAdapter fragmentsPagerAdapter = new com.seltaria.androidapp.adapter.FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentsPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 with four pages keeps every page within the pager's retained range from any
        // position.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab fires onTabSelected, whose setCurrentItem targets the page already
        // showing, so the sync stops there.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_collect_back_rl:
                finish();
                break;
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Casting assumes each tab's custom view is the TextView made in initViews.
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(activity.getResources().getColor(R.color.color_ad936b));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Unselected tabs go back to the normal text colour.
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
        // Cancels HttpHelper requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
