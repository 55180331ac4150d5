/*
 * Hosts two message fragments in a ViewPager with a pair of text tabs above it. Clicking a tab
 * moves the pager, and the pager's selection callback then updates which tab is selected and how
 * it is coloured. Both paths therefore end in onPageSelected, which is the one place tab state
 * changes after setup.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.fragment.MyMessageFragment;
import com.seltaria.androidapp.fragment.UserMessageFragment;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyMessageActivity extends BaseFrameActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private ViewPager viewPager;
    private TextView downTab;
    private TextView cacheTab;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_message);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.voice_viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // List order fixes the page index: UserMessageFragment is page 0 (downTab) and
        // MyMessageFragment is page 1 (cacheTab).
        fragmentList.add(new UserMessageFragment());
        fragmentList.add(new MyMessageFragment());
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        downTab = (TextView) findViewById(R.id.my_voice_down);
        cacheTab = (TextView) findViewById(R.id.my_voice_cache);
        // Only the selected state is set here for the starting page 0. Tab text colours change
        // only once onPageSelected runs.
        downTab.setSelected(true);
        cacheTab.setSelected(false);
        cacheTab.setOnClickListener(this);
        downTab.setOnClickListener(this);
        // Without this registration, swiping would change the page but leave the tab highlight
        // where it was.
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.my_voice_back_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_voice_back_rl:
                finish();
                break;
            case R.id.my_voice_down:
                // setCurrentItem fires onPageSelected, which does the highlighting, so the click
                // handler doesn't touch the tabs itself.
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_voice_cache:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the tabs untouched, so adding a third fragment needs
        // a new case here.
        switch (position) {
            case 0:
                downTab.setSelected(true);
                cacheTab.setSelected(false);
                downTab.setTextColor(getResources().getColor(R.color.white));
                cacheTab.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                break;
            case 1:
                downTab.setSelected(false);
                cacheTab.setSelected(true);
                downTab.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                cacheTab.setTextColor(getResources().getColor(R.color.white));
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class simple name. onPageStart here and onPageEnd in onPause must
        // stay paired.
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
        // Asks HttpHelper to cancel the requests made with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
