/*
 * Shows one temple's channel page: a header with name, province, city, website text and image, and
 * below it a paged news list with pull-to-refresh and load-more. initPage registers a receiver for
 * the "templeFinish" broadcast, reads the "templeid" extra, builds the views, then starts the info
 * request and the first news page. Replies go to ChannelTempleCallback and ChannelNewsCallback,
 * which hold this activity; bindTempleInfo fills the header. newsList is shared with
 * TempleNewsAdapter. nextPage advances by one on each news request that is actually sent.
 * onDestroy unregisters the receiver and cancels requests.
 */
package com.seltaria.androidapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.TempleNewsAdapter;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.manager.FullyGridLayoutManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 古庙频道页面
 */

public class ChannelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout detailBackLayout;
    private TextView titleText;
    private RelativeLayout shareLayout;
    private TextView nameText;
    private TextView provinceText;
    private TextView countyText;
    private TextView websiteText;
    private RelativeLayout introduceLayout;
    private ImageView moreImage;
    private ImageView templeImage;
    private LinearLayout viewsLayout;
    TextView noNewsText;

    private RecyclerView newsRecyclerView;
    /**
     * When true, the next tap on the introduce row expands the website text; each tap flips it.
     */
    private boolean introduceExpanded = true;

    TempleBaseInfo templeInfo;
    XRefreshView refreshView;
    /**
     * Registered in initPage and unregistered in onDestroy.
     */
    private FinishReceiver receiver;

    /**
     * The same list instance is handed to newsAdapter, so it must be changed in place rather than
     * replaced for the adapter to see the change.
     */
    List<TempleNewsInfo.TempleListBean> newsList;
    TempleNewsAdapter newsAdapter;

    private ImageLoader imageLoader;

    Context context;
    private String templeId;
    private String templeName;            //古庙的名字
    private String viewCount;             //人气值
    private String longitude;            //古庙的经度
    private String latitude;           //古庙的纬度
    private String homeImageUrl;         //古庙图片的url

    /**
     * The page number sent by the next news request. loadNews post-increments it, so the first
     * request sends 1 and leaves it at 2.
     */
    int nextPage = 1;  // 加载更多的页数
    int pageOffset = 0;
    /**
     * loadNews sends message 3 to this handler 1500 ms after a request attempted with no network.
     */
    Handler handler = new ChannelHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_channel);

        context = this;
        imageLoader = ImageLoader.getInstance();
        registerFinishReceiver();
        // templeId is needed before initViews, because the news adapter is built with it.
        templeId = getIntent().getStringExtra("templeid");
        initViews();
        loadTempleData();
    }

    private void registerFinishReceiver() {
        //注册广播
        receiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter("templeFinish");
        registerReceiver(receiver, filter);
    }

    private void initViews() {

        viewsLayout = (LinearLayout) findViewById(R.id.views_one);
        //详情页面返回键
        detailBackLayout = (RelativeLayout) findViewById(R.id.rl_temple_detail_back);
        detailBackLayout.setOnClickListener(this);
        initRefreshView();
        shareLayout = (RelativeLayout) findViewById(R.id.rl_temple_share);
        shareLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_temple_name_title);
        nameText = (TextView) findViewById(R.id.tv_temple_name);
        provinceText = (TextView) findViewById(R.id.tv_temple_location_province);
        countyText = (TextView) findViewById(R.id.tv_temple_location_county);
        websiteText = (TextView) findViewById(R.id.tv_temple_website);
        templeImage = (ImageView) findViewById(R.id.temple_Image);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_temple_introduce);
        introduceLayout.setOnClickListener(this);
        moreImage = (ImageView) findViewById(R.id.look_more_introduce_img);
        noNewsText = (TextView) findViewById(R.id.tv_no_news);
        //古庙快讯
        newsRecyclerView = (RecyclerView) findViewById(R.id.temple_news_recyclerView);
        newsRecyclerView.setHasFixedSize(true);
        // The list uses a single column, and nested scrolling is turned off.
        newsRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 1));
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsList = new ArrayList<>();
        newsAdapter = new TempleNewsAdapter(context, newsList, templeId);
        newsRecyclerView.setAdapter(newsAdapter);

    }

    //注册广播
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action to "templeFinish"; this check repeats that
            // guard before closing the page.
            if (intent.getAction().equals("templeFinish")) {
                finish();
            }
        }
    }

    private void loadTempleData() {

        // 请求古庙信息并加载第一页快讯
        loadTempleInfo();
        // firstLoad is true and refreshing is false for the initial page.
        loadNews(true, false);
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Turns on pull-up load-more; refresh and load-more events go to ChannelRefreshListener,
        // which holds this activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new ChannelRefreshListener(this));

    }

    /**
     * 请求古庙信息
     */
    final void loadTempleInfo() {
        SharedPreferences preferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String access_token = preferences.getString("access_token", null);
        String userId = preferences.getString("userid", null);
        // If the token or userid is missing, no info request is sent and the header stays
        // unfilled.
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("userid", userId);
            params.put("templeid", templeId);
            HttpHelper.request(HttpMethod.GET, context, "https://api.service.example/v4_user/find/temple_info", params, new ChannelTempleCallback(this));
        }
    }

    /**
     * 加载古庙快讯
     *
     * @param firstLoad  首次加载
     * @param refreshing 下拉刷新
     */
    void loadNews(final boolean firstLoad, final boolean refreshing) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("templeid", templeId);
                params.put("userid", userId);
                // Sends the current page and then advances it, with 10 items per page. For
                // example, nextPage 1 sends page=1 and becomes 2.
                params.put("page", nextPage++);
                params.put("limit", 10);
                HttpHelper.request(HttpMethod.GET, context, "https://api.service.example/v3_user/temple/news", params, new ChannelNewsCallback(this, firstLoad, refreshing));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            // When offline, nextPage stays unchanged and only the warning and the delayed message
            // 3 are produced.
            handler.sendEmptyMessageDelayed(3, 1500);
        }
    }

    void bindTempleInfo(TempleBaseInfo entity) {

        templeName = entity.getName();

        // A null or empty view count is shown as "1".
        if (TextUtils.isEmpty(entity.getViews())) {
            viewCount = "1";
        } else {
            viewCount = entity.getViews();
        }

        longitude = entity.getLng();

        latitude = entity.getLat();
        //古庙信息
        setTextSafe(titleText, templeName, false);
        setTextSafe(nameText, entity.getName(), true);
        setTextSafe(provinceText, entity.getProvince(), false);
        setTextSafe(countyText, entity.getCity(), false);

        if (!TextUtils.isEmpty(entity.getWebsite())) {
            introduceLayout.setVisibility(View.VISIBLE);
            setTextSafe(websiteText, entity.getWebsite(), false);
            // The expand arrow is shown only when the website text takes more than two lines.
            if (websiteText.getLineCount() <= 2) {
                moreImage.setVisibility(View.GONE);
            } else {
                moreImage.setVisibility(View.VISIBLE);
            }
        } else {
            introduceLayout.setVisibility(View.GONE);
        }
        // Kept for the share action in onClick.
        homeImageUrl = entity.getHomeimg();
        loadAvatar(templeImage, entity.getHomeimg());

    }

    private void setTextSafe(TextView view, String content, boolean expectTrim) {
        // Null content is replaced by "" so setText never receives null.
        if (content == null) {
            content = "";
        }
        view.setText(content);
    }

    private void loadAvatar(ImageView view, String url) {

        if (TextUtils.isEmpty(url)) {
            // Null or empty becomes "", and the image loader then shows what
            // ImageOptions.defaultOptions gives for an empty address.
            url = "";
        } else if (!url.startsWith("http")) {
            // A relative path is prefixed with IMAGE_BASE_URL and given a resize query: h_ is
            // dip2px of 200, and w_ is the screen width minus dip2px of 30. For example, with
            // dip2px results of 600 and 90 on a 1080-wide screen, the query reads h_600,w_990.
            // Addresses starting with "http", https included, are used as they are.
            url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,h_" + DensityUtils.dip2px(this, 200.0F) + ",w_" + (DisplayUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30.0F)) + ",limit_0";


        }
        imageLoader.displayImage(url, view, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_temple_detail_back:
                finish();
                break;
            case R.id.rl_temple_share:
                // templeName and homeImageUrl are set only in bindTempleInfo, so they are null if
                // the user shares before the info reply arrives.
                ShareUtils.shareFullContent(ChannelActivity.this,
                        getString(R.string.share_channel_text_first, templeName),
                        getString(R.string.share_content_text_second),
                        homeImageUrl, "temple/route/" + templeId, "channel", templeId);
                break;
            case R.id.rl_temple_introduce:
                // Expanding lifts the limit to 100 lines and switches the icon; collapsing goes
                // back to 2 lines and the "more" icon.
                if (introduceExpanded) {
                    websiteText.setMaxLines(100);
                    introduceExpanded = introduceExpanded ? false : true;
                    moreImage.setBackgroundResource(R.mipmap.common_img);
                } else {
                    websiteText.setMaxLines(2);
                    introduceExpanded = introduceExpanded ? false : true;
                    moreImage.setBackgroundResource(R.mipmap.more_img);

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in registerFinishReceiver.
        unregisterReceiver(receiver);
        // Cancels requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        //友盟统计
        MobclickAgent.onPause(this);
    }

}
