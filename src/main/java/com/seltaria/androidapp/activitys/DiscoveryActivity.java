/*
 * Hosts one "more" list from the discovery page and sets the matching title. The "key" extra picks
 * the fragment: 1 for voice, 3 for activities and 4 for temples. Key 0, a missing key or any other
 * value, such as 2, falls to the news list. The back button is the only click target and just
 * finishes.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.fragment.DiscoveryFragment;
import com.seltaria.androidapp.fragment.NewsDiscoveryFragment;
import com.seltaria.androidapp.fragment.TempleFragment;
import com.seltaria.androidapp.fragment.VoiceOpenFragment;

/**
 * 描述：发现页的"更多"列表，key为0新闻、1声音、3活动和义工、4寺院和法师
 */
public class DiscoveryActivity extends BaseFrameActivity implements View.OnClickListener {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discovery);
        findViewById(R.id.iv_discovery_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_discovery_title);
        Fragment fragment;
        // A missing key reads as 0, so the default branch shows news.
        switch (getIntent().getIntExtra("key", 0)) {
            case 1:
                fragment = new VoiceOpenFragment();
                titleView.setText(R.string.discovery_voice);
                break;
            case 3:
                fragment = new DiscoveryFragment();
                titleView.setText(R.string.discovery_activity);
                break;
            case 4:
                fragment = new TempleFragment();
                titleView.setText(R.string.discovery_temple);
                break;
            default:
                fragment = new NewsDiscoveryFragment();
                titleView.setText(R.string.discovery_news);
                break;
        }
        // After recreation the fragment manager restores the fragment already in the container,
        // and adding again would stack a second copy. In that case the fragment built above is
        // discarded, while the title is still set because the views are new.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_discovery, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
