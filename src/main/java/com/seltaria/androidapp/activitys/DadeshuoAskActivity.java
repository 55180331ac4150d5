/*
 * Shows a scrollable tab strip above a pager of eight list fragments and keeps the two in step.
 * initPage binds the layout, then findViews looks up the views and initTabs builds the fragments,
 * tabs and adapter, in that order. Selecting a tab moves the pager and recolours the tab text;
 * swiping the pager selects the matching tab. The lifecycle methods report page visits to
 * analytics and cancel pending HTTP requests on destroy.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.fragment.DadeshuoListFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DadeshuoAskActivity extends BaseFrameActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;

    /******
     * view
     ********/
    private RelativeLayout backLayout;
    /*****
     * 自定义tablayout
     ********/
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentsPagerAdapter pagerAdapter;
    /*****
     * viewpager 中PagerAdapter使用的数据
     *************/
    private List<Fragment> fragments;
    Resources resources;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before findViews, because findViewById only finds views in the
        // content that is already set.
        setContentLayout(R.layout.activity_dadeshuo_ask_show_info);
        context = this;
        // initTabs uses tabLayout and viewPager, so findViews has to run first.
        findViews();
        initTabs();
    }

    //查找视图并设置返回按钮监听
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_dadeshuo_ask_show_back_rl);
        tabLayout = (TabLayout) findViewById(R.id.tab_dadeshuo_ask_show_title);
        // The indicator uses the same colour as the selected tab's text.
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.color_ad936b));
        viewPager = (ViewPager) findViewById(R.id.vp_dadeshuo_ask_show_pager);
        backLayout.setOnClickListener(this);
    }
    private void initTabs() {
        fragments = new ArrayList<>();
        // Each fragment gets one int argument, and list order is page order: page 0 gets 0, page 1
        // gets -1, page 2 gets 5, and so on.
        fragments.add(DadeshuoListFragment.newInstance(0));
        fragments.add(DadeshuoListFragment.newInstance(-1));
        fragments.add(DadeshuoListFragment.newInstance(5));
        fragments.add(DadeshuoListFragment.newInstance(1));
        fragments.add(DadeshuoListFragment.newInstance(2));
        fragments.add(DadeshuoListFragment.newInstance(3));
        fragments.add(DadeshuoListFragment.newInstance(6));
        fragments.add(DadeshuoListFragment.newInstance(4));

        // Kept in a field because the tab listeners use it later to recolour tab text.
        resources = getResources();

        // One tab is built per entry of this string array, in array order, and tab position i maps
        // to pager item i.
        String[] types = resources.getStringArray(R.array.dadeshuo_type);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < types.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            textView.setTextSize(16);
            textView.setText(types[i]);
            textView.setGravity(Gravity.CENTER);
            // The first tab added becomes selected before the listener is attached, so
            // onTabSelected never colours it; the highlight is set here by hand.
            if (i == 0) {
                textView.setTextColor(resources.getColor(R.color.color_ad936b));
            } else {
                textView.setTextColor(resources.getColor(R.color.color_666));
            }
            tab.setCustomView(textView);
            tabLayout.addTab(tab);

        }

        //为TabLayout设置tab切换监听事件
        tabLayout.setOnTabSelectedListener(this);
        //为ViewPager设置适配器
        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        //监听ViewPager的界面选择
        viewPager.setOnPageChangeListener(this);

        //设置界面缓存的数量，即在切换时不销毁
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dadeshuo_ask_show_back_rl:
                // Tapping the back area closes the activity.
                finish();
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(resources.getColor(R.color.color_ad936b));
        // This fires onPageSelected, which selects this same tab again; that goes to the empty
        // onTabReselected, so the two listeners don't loop.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(resources.getColor(R.color.color_666));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe selects the tab here, and onTabSelected then recolours it and sets the pager to
        // the position it is already on.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The simple class name is the page name, and it is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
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
        // Cancels requests tied to this activity, so no response arrives after it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
