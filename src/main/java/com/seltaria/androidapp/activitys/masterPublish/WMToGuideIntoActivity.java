/*
 * Imports an article from a link the user pastes, with two tabs choosing between a weixin source
 * and a meipian source. currentTab holds the chosen source. Switching tabs swaps every label, hint
 * and step text and clears the link field. The confirm button checks the link and posts it, with
 * the stored access token, to the matching import endpoint. A broadcast receiver for
 * "saveWMNewsSuccess" closes the screen and is unregistered in onDestroy.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class WMToGuideIntoActivity extends BaseFrameActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    Context context;
    private TabLayout tabLayout;
    private int tabWidth;
    private TextView linkTitleView, hintView, stepTitleView, step01View, step02View, formatView;
    private EditText linkEdit;
    private SaveNewsReceiver saveReceiver;
    /**
     * 0 selects the weixin texts and endpoint, and 1 the meipian ones. It starts at 0 to match the
     * first tab, which is created already selected.
     */
    private int currentTab = 0;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_wmto_guide_into);
        context = this;
        findViews();
        registerSaveReceiver();
    }

    private void findViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        // The indicator uses the same color_ad936b as the selected tab's text.
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.color_ad936b));
        initViews();

        findViewById(R.id.affirm_load_tv).setOnClickListener(this);
        linkTitleView = (TextView) findViewById(R.id.tv_link_title);
        hintView = (TextView) findViewById(R.id.news_hint_tv);
        linkEdit = (EditText) findViewById(R.id.et_input_news_link);
        stepTitleView = (TextView) findViewById(R.id.get_news_step_title_tv);
        step01View = (TextView) findViewById(R.id.get_news_step01_tv);
        step02View = (TextView) findViewById(R.id.get_news_step02_tv);
        formatView = (TextView) findViewById(R.id.link_format_tv);
        // The initial hint is the weixin version, with the news_guide_tips text passed as the part
        // to highlight, matching currentTab 0.
        hintView.setText(SpanHighlighter.highlight(getString(R.string.weixin_to_guide_into_hint), new String[]{getString(R.string.news_guide_tips)}));
    }

    private void initViews() {
        String[] tabName = getResources().getStringArray(R.array.news_to_guide_into);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Each tab takes the screen width divided by the tab count plus one. For example, a 1080
        // px screen with two tab names gives 1080 / 3 = 360 px.
        tabWidth = screenWidth / (tabName.length + 1);
        // One LayoutParams object is shared by every tab's TextView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Scrollable mode lets each tab keep its own width instead of being spread evenly across
        // the row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayout.Tab tab;
        TextView tv;
        for (int i = 0; i < tabName.length; i++) {
            tab = tabLayout.newTab();
            tv = new TextView(this);
            tv.setLayoutParams(layoutParams);
            tv.setTextSize(16);
            tv.setText(tabName[i]);
            tv.setGravity(Gravity.CENTER);
            // The first tab is coloured as selected here, because onTabSelected does not run for
            // the automatic selection of the first tab added.
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.color_ad936b));
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_666));
            }
            tab.setCustomView(tv);
            tabLayout.addTab(tab);
        }
        // The listener is attached only after all tabs are added. The automatic first-tab
        // selection inside addTab therefore does not call onTabSelected and flip currentTab.
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.affirm_load_tv:
                // An empty field warns and stops before the URL check.
                if (TextUtils.isEmpty(linkEdit.getText().toString())) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.enter_link_hint), 1.0);
                    return;
                }
                // matches() requires the whole text to be a URL, so leading or trailing spaces
                // also make the check fail.
                if (!Patterns.WEB_URL.matcher(linkEdit.getText().toString()).matches()) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.news_import_fail), 1.0);
                    return;
                }
                importNews(linkEdit.getText().toString(), currentTab);
                break;

            default:
                break;
        }
    }

    private void updateTabContent(int position) {
        // currentTab flips between 0 and 1 on every call. With two tabs, each selection change
        // moves to the other tab, so the flip lands on the newly selected one.
        if (currentTab == 0) {
            currentTab = 1;
        } else {
            currentTab = 0;
        }
        if (currentTab == 0) {
            linkTitleView.setText(getString(R.string.weixin_news_link));
            // The link is cleared so that text typed for one source is not sent to the other
            // source's endpoint.
            linkEdit.setText("");
            linkEdit.setHint(getString(R.string.input_weixin_news_link_hint));
            hintView.setText(SpanHighlighter.highlight(getString(R.string.weixin_to_guide_into_hint), new String[]{getString(R.string.news_guide_tips)}));
            stepTitleView.setText(getString(R.string.how_can_get_to_weixin_news_link));
            step01View.setText(getString(R.string.get_news_step01_weixin_hint));
            step02View.setText(getString(R.string.get_news_step02_weixin_hint));
            formatView.setText(getString(R.string.weixin_news_link_format));
        } else if (currentTab == 1) {
            linkTitleView.setText(getString(R.string.meipian_news_link));
            linkEdit.setText("");
            linkEdit.setHint(getString(R.string.input_meipian_news_link_hint));
            hintView.setText(SpanHighlighter.highlight(getString(R.string.meipian_to_guide_into_hint), new String[]{getString(R.string.news_guide_tips)}));
            stepTitleView.setText(getString(R.string.how_can_get_to_meipian_news_link));
            step01View.setText(getString(R.string.get_news_step01_meipian_hint));
            step02View.setText(getString(R.string.get_news_step02_meipian_hint));
            formatView.setText(getString(R.string.meipian_news_link_format));
        }
    }

    private void importNews(String newsLink, int position) {
        String url;
        // Position 0 picks the weixin endpoint, and any other value picks the meipian one.
        if (position == 0) {
            // 倒入微信新闻链接
            url = "http://api.service.example/v6_app/user/weixin_import";
        } else {
            // 倒入美篇新闻链接
            url = "http://api.service.example/v6_app/user/meipian_import";
        }
        if (!NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network_fails), 1.0);
        } else {
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // A missing token is sent as an empty string.
            String accessToken = sp.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("url", newsLink);
            // The activity is passed as context, so the cancellation in onDestroy also covers this
            // import.
            HttpHelper.request(HttpMethod.POST, context, url, params, new WMToGuideImportCallback(this));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast relies on every tab's custom view being the TextView built in initViews.
        TextView tabView = (TextView) tab.getCustomView();
        tabView.setTextColor(getResources().getColor(R.color.color_ad936b));
        updateTabContent(currentTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tabView = (TextView)tab.getCustomView();
        tabView.setTextColor(getResources().getColor(R.color.color_666));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The receiver is an inner class so it can finish the enclosing activity.
     */
    private class SaveNewsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent and its action are both null-checked before the action is compared, and
            // only "saveWMNewsSuccess" closes the screen.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("saveWMNewsSuccess")) {
                WMToGuideIntoActivity.this.finish();
            }
        }
    }

    private void registerSaveReceiver() {
        saveReceiver = new SaveNewsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("saveWMNewsSuccess");
        // The receiver is registered from initPage and stays active until onDestroy unregisters
        // it.
        registerReceiver(saveReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The simple class name serves as the analytics page name, paired with onPageEnd in
        // onPause.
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
        HttpHelper.cancelRequests(this, true);
        // The null check skips unregistering a receiver that was never registered, which would
        // otherwise throw IllegalArgumentException.
        if (saveReceiver != null) {
            unregisterReceiver(saveReceiver);
        }
    }
}
