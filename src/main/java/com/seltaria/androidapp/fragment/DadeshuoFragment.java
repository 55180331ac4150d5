/*
 * Feed screen that first shows a page cached as JSON in SharedPreferences and then loads pages
 * from the server through an XRefreshView. A pull-down refresh resets page to 1, a load-more
 * raises it, and each request sends the access token, the page, a limit of 10 and a datetime
 * captured once at start-up. Results go to DadeshuoLoadCallback together with this fragment. The
 * list header holds a banner pager and a row of tabs. A second copy of the tabs outside the list
 * (tabParent) appears once scrolling passes the banner's height, and updateBanner decides whether
 * the header is shown at all. On resume the visible page may show a master-verification prompt.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskSearchResultActivity;
import com.seltaria.androidapp.activitys.DadeshuoSortActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.adapter.DadeshuoPageAdapter;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoPageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大德说首页
 */

public class DadeshuoFragment extends BaseFragment implements View.OnClickListener, CustomViewPager.OnSingleTouchListener {

    /**
     * Package-private fields such as this one, refreshView, adapter, pageInfo, currentTime and
     * page are shared with DadeshuoLoadCallback and the prompt listeners in this package.
     */
    LinearLayout resultNullLayout;
    XRefreshView refreshView;
    DadeshuoPageAdapter adapter;
    private CustomViewPager bannerPager;
    private LinearLayout tabLayout, tabParent;
    private ImageView searchImage;
    private List<DadeshuoPageInfo.SliderBean> sliders;
    private View headView;
    DadeshuoPageInfo pageInfo;
    /**
     * Set once in loadUserInfo and sent unchanged with every page request, so all pages loaded in
     * this view share one datetime value.
     */
    String currentTime;
    private String accessToken;
    /**
     * bannerScrollOffset sums the list's vertical scroll since the last reset; page is the server
     * page to request next, starting at 1.
     */
    int bannerScrollOffset, page = 1;
    private TextView refreshTipView;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Running total of dy; for example, scrolls of 200 and 150 give 350. It goes back to 0
            // only in initViews and updateBanner.
            bannerScrollOffset += dy;
            updateTabVisibility();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {

        View v = LayoutInflater.from(activity).inflate(R.layout.fragment_dadeshuo, null);
        setContentView(v);
        // initViews creates adapter, resultNullLayout and refreshView, which loadCachedData uses.
        // loadUserInfo must also come first because every request reads accessToken and
        // currentTime.
        initViews(v);
        loadUserInfo();
        page = 1;
        loadCachedData();

    }

    private void loadUserInfo() {

        SharedPreferences userPrefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Null when no token is stored, and in that case null is what the requests send.
        accessToken = userPrefs.getString("access_token", null);
        currentTime = TimeUtils.now() + "";

    }

    private void loadCachedData() {

        SharedPreferences banner_prefs = activity.getSharedPreferences("load_down_dadeshuo_data_info", Context.MODE_PRIVATE);
        String cachedData = banner_prefs.getString("load_down_dadeshuo_data", null);
        // An empty or absent cache shows the empty state and hides the refresh view.
        if (!TextUtils.isEmpty(cachedData)) {
            pageInfo = new Gson().fromJson(cachedData, DadeshuoPageInfo.class);
            // Called before the validity check; updateBanner handles a null pageInfo by taking its
            // no-slider branch.
            updateBanner();
            // The empty state is shown for a parse giving null, a code other than 1, or a null or
            // empty list; only otherwise are the items added.
            if (pageInfo == null || pageInfo.getCode() != 1 || pageInfo.getDadeshuo_list() == null || pageInfo.getDadeshuo_list().size() <= 0) {
                resultNullLayout.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);

            } else if (pageInfo.getDadeshuo_list() != null && pageInfo.getDadeshuo_list().size() > 0) {
                adapter.addItems(pageInfo.getDadeshuo_list());
            }


        } else {
            // 显示暂无数据
            resultNullLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);

        }

    }

    private void initViews(View v) {

        int screenWidth = DisplayUtils.getScreenWidth(activity);

        tabParent = (LinearLayout) v.findViewById(R.id.ll_dadeshuo_tab_parent);
        searchImage = (ImageView) v.findViewById(R.id.search_image);
        searchImage.setOnClickListener(this);
        RecyclerView recycler = (RecyclerView) v.findViewById(R.id.dadeshuo_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setNestedScrollingEnabled(false);
        adapter = new DadeshuoPageAdapter(activity);
        headView = LayoutInflater.from(activity).inflate(R.layout.item_dadeshuo_head, null);

        bannerPager = (CustomViewPager) headView.findViewById(R.id.dadeshuo_banner);
        bannerPager.setOnSingleTouchListener(this);
        // The banner is 60% of the screen width tall; on a 1080-pixel-wide screen that is 648
        // pixels, which is also the scroll threshold in updateTabVisibility once it is laid out.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.6));
        bannerPager.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout = (LinearLayout) headView.findViewById(R.id.ll_dadeshuo_tab);
        tabLayout.setLayoutParams(params2);
        // The header and the fragment layout both contain views with these three ids, so both tab
        // rows get the same click handling.
        headView.findViewById(R.id.dadeshuo_liebiao).setOnClickListener(this);
        headView.findViewById(R.id.dadeshuo_paihang).setOnClickListener(this);
        headView.findViewById(R.id.dadeshuo_tiwen).setOnClickListener(this);

        v.findViewById(R.id.dadeshuo_liebiao).setOnClickListener(this);
        v.findViewById(R.id.dadeshuo_paihang).setOnClickListener(this);
        v.findViewById(R.id.dadeshuo_tiwen).setOnClickListener(this);
        recycler.setAdapter(adapter);
        resultNullLayout = (LinearLayout) v.findViewById(R.id.ll_result_null);
        refreshTipView = (TextView) v.findViewById(R.id.tv_to_refresh_view);
        // Must run after the tip view is found, because the refresh callbacks hide refreshTipView.
        initRefresh();

        refreshTipView.setOnClickListener(this);


        bannerScrollOffset = 0;
        recycler.addOnScrollListener(scrollListener);

    }

    final void updateTabVisibility() {

        // INVISIBLE keeps the in-header tabs' space so the header height does not change while the
        // floating copy in tabParent covers them. Below the banner height the floating copy is
        // removed with GONE.
        if (bannerScrollOffset >= bannerPager.getHeight()) {
            tabParent.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);

        } else {

            tabParent.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }


    }


    private void initRefresh() {

        refreshView = (XRefreshView) findViewById(R.id.dadeshuo_refreshview);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        // The refresh view starts a refresh by itself, which triggers the first network load.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // A pull-down always restarts from the first page.
                page = 1;

                refreshTipView.setVisibility(View.GONE);
                loadDadeshuoData(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request and not rolled back on a failed request, so a
                // failed load-more skips that page next time.
                page++;

                loadDadeshuoData(false);
            }
        });


    }

    /**
     * isRefreshBanner is handed to DadeshuoLoadCallback with the fragment; every caller here
     * passes false.
     */
    void loadDadeshuoData(final boolean isRefreshBanner) {


        // Without a network the refresh and load-more indicators are ended and a load-more
        // increment is undone.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            // Undoes a load-more increment so the same page is asked for next time; for example,
            // page 3 becomes 4 on load-more and drops back to 3 when offline. At page 1 it is left
            // as is.
            if (page > 1) page--;
            return;
        }
        showLoading(activity.getString(R.string.loading_data));

        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("page", page);
        params.put("limit", 10);
        params.put("datetime", currentTime);

        // The callback receives the fragment itself, so it can update the shared fields and views
        // when the response arrives.
        HttpHelper.request(HttpMethod.GET, activity, "https://api.app-service.example/v3_user/dadeshuo/dynamic_1_3_0", params, new DadeshuoLoadCallback(this, isRefreshBanner));
    }

    final void updateBanner() {

        // Resetting the offset makes the tabs start from the unscrolled state whenever the banner
        // content changes.
        bannerScrollOffset = 0;
        if (pageInfo != null && pageInfo.getSlider() != null && pageInfo.getSlider().size() > 0) {
            List<String> bannerUrls = new ArrayList<String>();
            sliders = pageInfo.getSlider();
            for (int i = 0; i < sliders.size(); i++) {
                // Image URLs are collected in slider order, so a pager position maps straight to
                // the same index in sliders in onSliderClick.
                bannerUrls.add(sliders.get(i).getImg());

            }
            bannerPager.setVisibility(View.VISIBLE);
            bannerPager.setData(bannerUrls, 3);
            tabParent.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();

            // With a banner, the refresh view sits below the head area and the tabs travel inside
            // the list header.
            params.addRule(RelativeLayout.BELOW, R.id.rl_dadeshuo_head);

            adapter.setHeaderView(headView);

        } else {

            // Without a banner there is no header, so the floating tab row stays visible and the
            // refresh view is placed under it.
            tabParent.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.ll_dadeshuo_tab_parent);

            adapter.setHeaderView(null);


        }


    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Only the page the user can see may raise the verification prompt.
        if (getUserVisibleHint()) {
            showAuthenticDialog();
        }

    }

    private void showAuthenticDialog() {
        SharedPreferences userPrefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String vs = userPrefs.getString("verify_status", "");
        String sv = userPrefs.getString("verify_status_t", "");
        String identify = userPrefs.getString("identify", "");

        // Nothing is shown unless verify_status holds one of the two status strings checked here.
        if (vs.equals("未认证") || vs.equals("认证未通过")) {
            SharedPreferences preferences = activity.getSharedPreferences("authentic_master_info", Context.MODE_PRIVATE);
            String isFirst = preferences.getString("isFirst", "");
            // A missing next_time defaults to 1, which passes the check below against the current
            // time just as a past time does. A stored 0 or negative value blocks the prompt on
            // that path.
            long nextSubmitTime = preferences.getLong("next_time", 1);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            // Every listener gets the authentic_master_info preferences, which are read here for
            // isFirst and next_time.
            dialogBuilder.setOnCancelListener(new CancelPromptListener(DadeshuoFragment.this, preferences));
            dialogBuilder.setTitle(activity.getString(R.string.master_authentication_tips)).setMessage(activity.getString(R.string.next_step_authentication))
                    .setPositiveButton(activity.getString(R.string.i_am_master), new DadeshuoAuthenticPromptListener(DadeshuoFragment.this, preferences))
                    .setNegativeButton(activity.getString(R.string.i_am_ordinary_user), new OkPromptListener(DadeshuoFragment.this, preferences));

            // Before isFirst is ever stored, the prompt shows to any user whose identify is not
            // "1". After that it also waits until next_time has passed.
            if (TextUtils.isEmpty(isFirst)) {
                if (TextUtils.isEmpty(identify) || !identify.equals("1")) {
                    dialogBuilder.create().show();
                }
            } else {
                if (TextUtils.isEmpty(identify) || !identify.equals("1")) {

                    if (nextSubmitTime > 0 && nextSubmitTime < TimeUtils.now()) {

                        dialogBuilder.create().show();
                    }

                }
            }
        }
    }

    final void remindIdentity() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        SharedPreferences user_prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Read fresh from preferences with an empty-string default, not from the accessToken
        // field.
        String token = user_prefs.getString("access_token", "");

        RequestParams params = new RequestParams();
        params.put("access_token", token);
        HttpHelper.request(HttpMethod.POST, activity, "https://api.app-service.example/v6_app/user/remind_identity", params, new RegistCallback(this));


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_to_refresh_view:
                // Re-applies the cached page and then requests the current value of page; unlike a
                // pull-down, page is not reset here.
                loadCachedData();
                loadDadeshuoData(false);
                break;
            case R.id.search_image:
                Intent searchIntent = new Intent(activity, DadeshuoAskSearchResultActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.dadeshuo_tiwen:
                Intent dadeshuo_Intent = new Intent(activity, DadeshuoActivity.class);
                // DadeshuoActivity reads the "type" extra; "tiwen" is the only value this screen
                // sends.
                dadeshuo_Intent.putExtra("type", "tiwen");
                startActivity(dadeshuo_Intent);
                break;

            case R.id.dadeshuo_liebiao:
                startActivity(new Intent(activity, DadeshuoAskActivity.class));
                break;

            case R.id.dadeshuo_paihang:
                Intent intent = new Intent(activity, DadeshuoSortActivity.class);
                startActivity(intent);
                break;
        }


    }

    public void refreshList() {
        // Triggers the refresh view so the list reloads; used when the tab is tapped again.
        if (refreshView != null) refreshView.startRefresh();

    }

    @Override
    public void onSliderClick(int pos) {

        // sliders stays null until a slider list has been applied, so a tap before that does
        // nothing; a position beyond the list is ignored too.
        if (sliders != null && pos < sliders.size()) {
            DadeshuoPageInfo.SliderBean bean = sliders.get(pos);
            if (bean != null) {
                Intent intent = new Intent(activity, MonksDetailInfoActivity.class);
                intent.putExtra("masterid", bean.getId());
                intent.putExtra("templeid", bean.getTempleId());
                startActivity(intent);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager is released when its view goes away; the null check covers a view that was
        // never built.
        if (bannerPager != null) bannerPager.release();
    }
}
