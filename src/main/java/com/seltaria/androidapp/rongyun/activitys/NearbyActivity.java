/*
 * Hosts four nearby tabs in a ViewPager that is kept in step with a RadioGroup, and starts
 * location when needed. Checking a button moves the pager to that button's child index, and
 * selecting a page checks the button at the same index. So the RadioGroup's children must be in
 * the same order as the fragment list. Location starts, with this activity as callback, only when
 * the helper's state is not 2. onLocated broadcasts "locationSuccect" unless the state is 0.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.amap.api.maps2d.model.LatLng;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.rongyun.chat.NearbyActivityFragment;
import com.seltaria.androidapp.rongyun.chat.NearbyFriendsFragment;
import com.seltaria.androidapp.rongyun.chat.NearbyGroupFragment;
import com.seltaria.androidapp.rongyun.chat.NearbyTempleFragment;
import com.seltaria.androidapp.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：附近，四个标签页：附近的人、群组、寺院、活动
 */
public class NearbyActivity extends BaseFrameActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        LocationHelper.LocationCallback {

    private ViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_nearby);
        findViewById(R.id.iv_nearby_back).setOnClickListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.rg_nearby);
        viewPager = (ViewPager) findViewById(R.id.vp_nearby);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NearbyFriendsFragment());
        fragments.add(new NearbyGroupFragment());
        fragments.add(new NearbyTempleFragment());
        fragments.add(new NearbyActivityFragment());
        viewPager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 with four pages keeps every fragment alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        // 四个标签页等定位成功的广播后加载
        if (LocationHelper.getInstance().getLocationInfo().state != 2) {
            // When the state is already 2, no location is requested and this activity sends no
            // broadcast of its own.
            LocationHelper.getInstance().setCallback(this);
            LocationHelper.getInstance().startLocation();
        }
    }

    @Override
    public void onLocated(LatLng latLng) {
        if (LocationHelper.getInstance().getLocationInfo().state != 0) {
            // Receivers must register for this exact action string, spelling included, or they
            // never hear of the fix.
            sendBroadcast(new Intent("locationSuccect"));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's child index is the page number; for example, the third button
        // selects page 2.
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    /**
     * Checking the button fires onCheckedChanged, which asks for the page already shown, so the
     * two listeners do not keep calling each other.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view with this listener, so any click closes the screen.
        finish();
    }
}
