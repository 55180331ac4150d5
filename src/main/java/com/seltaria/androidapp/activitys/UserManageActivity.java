/*
 * Builds a tabbed user-management screen and, for users whose stored role is "abbot", an entry to
 * the temple master list. initPage reads the role from preferences before building the views,
 * because initViews decides whether the temple entry is visible from it. Each of five tabs holds a
 * UserManageFragment that points at the same endpoint but carries a different type key. The pager
 * and the tab strip are linked so that choosing a tab switches the page.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TabFragmentAdapter;
import com.seltaria.androidapp.fragment.UserManageFragment;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserManageActivity extends BaseFrameActivity implements
        View.OnClickListener {

    private String role;
    private String userPermits;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_user_manage);
        // Anything thrown while reading preferences or building views is caught and logged under
        // the tag "e", so the screen stays open even if setup stops partway.
        try {
            activity = this;
            readPermissions();
            initViews();
        } catch (Exception e) {
            Log.e("e", "" + e);
        }
    }

    private void readPermissions() {
        SharedPreferences sp = activity.getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        role = sp.getString("role", null);
        userPermits = sp.getString("userPermits", null);
    }

    private void initViews() {
        // 返回
        RelativeLayout rl_head_view = (RelativeLayout) findViewById(R.id.rl_back);
        rl_head_view.setOnClickListener(this);
        // 标题
        TextView tv_head_view_title = (TextView) findViewById(R.id.tv_head_view_title);

        //如果是住持，显示寺院入口
        TextView temple = findViewById(R.id.tv_temple);
        // The constant is compared first, so a missing role (null) falls into the hidden branch
        // without throwing.
        if("abbot".equals(role)){
            temple.setVisibility(View.VISIBLE);
            temple.setOnClickListener(this);
        }else{
            temple.setVisibility(View.GONE);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.user_manage_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.user_manage_pager);

        // Tab labels and the type keys below are parallel arrays, so entry i of one belongs with
        // entry i of the other. For example, index 2 pairs the R.string.dadeshuo label with
        // "dadeshuo". Keep both arrays in the same order and length when adding a tab.
        String[] title = new String[]{
                getString(R.string.all),
                getString(R.string.group_redpocket),
                getString(R.string.dadeshuo),
                getString(R.string.voice),
                getString(R.string.time_line)};

        String[] titleIndex = new String[]{
                "all",
                "group_redpacket",
                "dadeshuo",
                "voice",
                "timeline"};


        ArrayList<UserManageFragment> data = new ArrayList<>();
        // Runs once per label, so titleIndex needs at least title.length entries or titleIndex[i]
        // throws.
        for (int i = 0; i < title.length; i++) {
            TextView txt = new TextView(activity);
            txt.setTextSize(DensityUtils.dip2px(activity, 16.0F));
            txt.setBackgroundColor(Color.parseColor("#f5efe4"));
            UserManageFragment convenientListFragment = new UserManageFragment();
            // Every fragment shares this URL, and only the type set next tells the tabs apart.
            convenientListFragment.setRequestUrl("https://api.shrine.example/v6_app/User/user_manage");
            convenientListFragment.setType(titleIndex[i]);
            data.add(convenientListFragment);
        }
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),
                data));
        // Fixed mode gives all five tabs equal width with no horizontal scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_temple:
                // Reachable only when initViews made the entry visible and clickable, which
                // happens for the "abbot" role.
                startActivity(new Intent(this, TempleMasterListActivity.class));
                break;
            default:
                break;
        }
    }

    // 友盟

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
        HttpHelper.cancelRequests(this, true);
    }

}
