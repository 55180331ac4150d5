/*
 * Shows the user's voices on a two-page ViewPager, downloaded ones on page 0 and cached ones on
 * page 1, with two tab labels and a shared delete-all/cancel button pair. The base activity calls
 * initPage, which sets the layout and then builds the pager. The activity registers itself as the
 * change listener of both fragments so it can reset the buttons after a deletion. Edit mode is
 * switched on or off for both fragments together, and any page change turns it off. Resume and
 * pause report the page to the analytics agent, and destroy cancels the activity's HTTP requests.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FragmentsPagerAdapter;
import com.seltaria.androidapp.fragment.CachedVoiceFragment;
import com.seltaria.androidapp.fragment.DownloadedVoiceFragment;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyVoiceActivity extends BaseFrameActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CachedVoiceFragment.OnVoicesChangedListener,
        DownloadedVoiceFragment.OnDownloadsChangedListener {
    private TextView downTab;
    private TextView cacheTab;
    private ViewPager viewPager;
    private View cancelButton;
    private ImageView deleteAllButton;
    /**
     * Page 0; its voice list is checked before edit mode is entered from that page.
     */
    private DownloadedVoiceFragment downFragment;
    /**
     * Page 1; same role as downFragment for cached voices.
     */
    private CachedVoiceFragment cacheFragment;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        // activity comes from the base class and is the snackbar host in onClick.
        activity = this;
        // Must come before initPager, whose findViewById calls look up views from this layout.
        setContentLayout(R.layout.activity_my_voice);
        initPager();
    }

    /**
     * Builds the pager, its two fragments and the click wiring.
     */
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.voice_viewpager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        downFragment = new DownloadedVoiceFragment();
        cacheFragment = new CachedVoiceFragment();
        // Lets deletions inside either fragment call back to reset the button pair here.
        cacheFragment.setOnVoicesChangedListener(this);
        downFragment.setOnDownloadsChangedListener(this);

        // Adding order fixes the page indices: downloads are 0 and cache is 1, which onClick and
        // onPageSelected rely on.
        fragments.add(downFragment);
        fragments.add(cacheFragment);

        FragmentsPagerAdapter mFragmentsPagerAdapter = new FragmentsPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentsPagerAdapter);

        downTab = (TextView) findViewById(R.id.my_voice_down);
        cacheTab = (TextView) findViewById(R.id.my_voice_cache);
        // Starting tab state matches page 0, the adapter's first item.
        downTab.setSelected(true);
        cacheTab.setSelected(false);
        cacheTab.setOnClickListener(this);
        downTab.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.my_voice_back_rl).setOnClickListener(this);
        cancelButton = findViewById(R.id.my_voice_cancel);
        cancelButton.setOnClickListener(this);
        deleteAllButton = (ImageView) findViewById(R.id.voice_info_delete_all);
        deleteAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_voice_back_rl:
                finish();
                break;
            case R.id.my_voice_down:
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_voice_cache:
                viewPager.setCurrentItem(1);
                break;
            case R.id.voice_info_delete_all:
                // Only the visible page's list is checked. For example, on page 1 with an empty or
                // null cached list the warning shows and the buttons stay unchanged. Otherwise
                // both fragments enter edit mode.
                int item = viewPager.getCurrentItem();
                if (item == 0) {
                    if (downFragment.getVoices() == null || downFragment.getVoices().size() <= 0) {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_voice_now), 1.0);
                        return;
                    }
                }
                if (item == 1) {
                    if (cacheFragment.getVoices() == null || cacheFragment.getVoices().size() <= 0) {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_voice_now), 1.0);
                        return;
                    }
                }
                // view is the delete-all button itself, swapped out for cancel.
                view.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                downFragment.setEditMode(true);
                cacheFragment.setEditMode(true);
                break;
            case R.id.my_voice_cancel:
                deleteAllButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                downFragment.setEditMode(false);
                cacheFragment.setEditMode(false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 restyle the tabs. Every position still runs the reset below.
        switch (position) {
            case 0:
                downTab.setSelected(true);
                cacheTab.setSelected(false);
                downTab.setTextColor(getResources().getColor(R.color.color_010101));
                cacheTab.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                break;
            case 1:
                downTab.setSelected(false);
                cacheTab.setSelected(true);
                downTab.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                cacheTab.setTextColor(getResources().getColor(R.color.color_010101));
                break;
        }
        // Leaving a page always exits edit mode, so a half-started delete never carries over to
        // the other list.
        deleteAllButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        downFragment.setEditMode(false);
        cacheFragment.setEditMode(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onVoicesDeleted() {
        deleteAllButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadsDeleted() {
        deleteAllButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name is the class's simple name, "MyVoiceActivity".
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

        // Requests made through HttpHelper with this activity are cancelled once it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

}
