/*
 * Shows one temple's profile and a paged list of its news. initPage reads the temple id from the
 * intent, registers a receiver that closes the activity on a "templeFinish" broadcast, builds the
 * views and news adapter, then requests the temple info and the first news page. showTempleInfo
 * fills the header and caches the name, coordinates, master id, view count and image URL; the
 * share and map click handlers read these cached values. Each news request advances pageIndex; a
 * pull-to-load listener, BigTempleRefreshListener, is attached to the refresh view. When offline,
 * a delayed message is posted to BigTempleHandler. onDestroy unregisters the receiver and cancels
 * pending requests.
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

public class BigTempleActivity extends BaseActivity implements
        View.OnClickListener {

    XRefreshView refreshView;

    Context context;
    private ImageLoader imageLoader;

    List<TempleNewsInfo.TempleListBean> newsList;
    TempleNewsAdapter newsAdapter;

    private TextView nameTitleText;
    private TextView nameText;
    private TextView exerciseText;
    private TextView provinceText;
    private TextView countyText;
    private TextView websiteText;
    private ImageView templeImage;
    TextView noNewsText;
    private RelativeLayout introduceLayout;
    private ImageView introduceMoreImage;
    private RecyclerView newsRecyclerView;
    private RelativeLayout backLayout;

    /**
     * Registered in initPage and unregistered in onDestroy; the two calls must stay paired.
     */
    private TempleFinishReceiver finishReceiver;

    private RelativeLayout shareLayout;
    private LinearLayout viewsContainer;

    TempleBaseInfo templeInfo;

    private String templeId;
    private String masterId;

    private String templeName;
    private String longitude;
    private String latitude;
    private String homeImageUrl;
    private String viewCount;

    /**
     * While true, the next tap on the introduce row expands the text to 100 lines. Each tap flips
     * the flag.
     */
    private boolean introduceExpanded = true;

    /**
     * The next news page to request. It starts at 1 and is post-incremented in loadNews, so the
     * first request asks for page 1 and leaves 2 for the next.
     */
    int pageIndex = 1;
    int newsOffset = 0;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_big_temple);
        // The context field is set first, because initViews and the loaders read it.
        context = this;
        imageLoader = ImageLoader.getInstance();
        registerFinishReceiver();
        // Read after registerFinishReceiver but before initViews, because the news adapter is built
        // with this id.
        templeId = getIntent().getStringExtra("templeid");

        initViews();
        // Starts the first data requests only after the views and adapter exist.
        loadTempleData();

    }

    /**
     * Any broadcast with the action "templeFinish" closes this activity.
     */
    private void registerFinishReceiver() {

        finishReceiver = new TempleFinishReceiver();
        IntentFilter intentFilter = new IntentFilter("templeFinish");
        registerReceiver(finishReceiver, intentFilter);
    }

    public class TempleFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter already restricts delivery to this action; the check repeats it.
            if (intent.getAction().equals("templeFinish")) {
                finish();
            }
        }

    }

    private void initViews() {
        viewsContainer = findViewById(R.id.views_one);

        backLayout = findViewById(R.id.rl_temple_detail_back);
        backLayout.setOnClickListener(this);

        exerciseText = findViewById(R.id.tv_temple_exercise);
        exerciseText.setOnClickListener(this);
        initRefreshView();

        // 分享
        shareLayout = findViewById(R.id.rl_temple_share);
        shareLayout.setOnClickListener(this);

        nameTitleText = findViewById(R.id.tv_temple_name_title);
        nameText = findViewById(R.id.tv_temple_name);
        provinceText = findViewById(R.id.tv_temple_location_province);
        countyText = findViewById(R.id.tv_temple_location_county);
        websiteText = findViewById(R.id.tv_temple_website);
        templeImage = findViewById(R.id.temple_Image);

        findViewById(R.id.temple_map_img).setOnClickListener(this);

        introduceLayout = findViewById(R.id.rl_temple_introduce);
        introduceLayout.setOnClickListener(this);
        introduceMoreImage = findViewById(R.id.look_more_introduce_img);

        // 无资讯布局
        noNewsText = findViewById(R.id.tv_no_news);

        // 寺院资讯显示
        newsRecyclerView = findViewById(R.id.temple_news_recyclerView);
        newsRecyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column. Nested scrolling is off so the list scrolls
        // along with the surrounding page.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, 1);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsList = new ArrayList<>();
        // The adapter gets the same list instance held in newsList, together with the temple id.
        newsAdapter = new TempleNewsAdapter(context, newsList, templeId);
        newsRecyclerView.setAdapter(newsAdapter);

    }

    /**
     * Requests the info with isNews false and the news as a first load that is not a refresh.
     */
    private void loadTempleData() {
        // 获取寺院信息
        loadTempleInfo(false);

        loadNews(true, false);
    }

    private void initRefreshView() {
        refreshView = findViewById(R.id.refresh_view);
        // Pull-to-load is enabled so further news pages can be fetched; the listener is given this
        // activity.
        refreshView.setPullLoadEnable(true);

        refreshView.setXRefreshViewListener(new BigTempleRefreshListener(this));

    }

    /**
     * Unlike loadNews, this method does not check the network first. It sends the GET only when
     * the stored token and userid are non-empty; otherwise it just hides the loading indicator.
     */
    void loadTempleInfo(boolean isNews) {
        SharedPreferences preferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String userId = preferences.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {

            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userId);
            params.put("templeid", templeId);
            HttpHelper.request(HttpMethod.GET, context,
                    "https://api.service.example/v4_user/find/temple_info", params, new BigTempleInfoCallback(this));
        } else {
            hideLoading();
        }
    }

    /**
     * The firstLoad and refreshing flags pass unchanged to BigTempleNewsCallback. When offline, it
     * hides loading, shows a one-second warning, and posts message 0x0003 to pageHandler 1500 ms
     * later.
     */
    void loadNews(final boolean firstLoad, final boolean refreshing) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences preferences = getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            String userId = preferences.getString("userid", null);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                showLoadingMessage(getString(R.string.loading_data));

                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("templeid", templeId);
                params.put("userid", userId);
                // The page number advances as soon as the request is built, whether or not the
                // request later succeeds.
                params.put("page", pageIndex++);
                params.put("limit", 10);
                HttpHelper.request(HttpMethod.GET, context,
                        "https://api.service.example/v3_user/temple/news", params, new BigTempleNewsCallback(this, firstLoad, refreshing));
            }
        } else {
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            pageHandler.sendEmptyMessageDelayed(0x0003, 1500);
        }
    }

    /**
     * Created while the activity object is constructed, so it exists before initPage runs.
     */
    Handler pageHandler = new BigTempleHandler(this);

    /**
     * Caches the fields that the share and map handlers read later. A non-empty website shows the
     * introduce row; the "more" image appears only when the text takes more than two lines. For
     * example, a three-line text shows it and a two-line text hides it.
     */
    void showTempleInfo(TempleBaseInfo data) {
        templeName = data.getName();
        longitude = data.getLng();
        latitude = data.getLat();
        masterId = data.getMasterid();
        viewCount = data.getViews();

        setTextOrEmpty(nameTitleText, templeName, false);
        setTextOrEmpty(nameText, data.getName(), true);
        setTextOrEmpty(provinceText, data.getProvince(), false);
        setTextOrEmpty(countyText, data.getCity(), false);
        if (!TextUtils.isEmpty(data.getWebsite())) {
            introduceLayout.setVisibility(View.VISIBLE);
            setTextOrEmpty(websiteText, data.getWebsite(), false);
            int lineCount = websiteText.getLineCount();
            if (lineCount <= 2) {
                introduceMoreImage.setVisibility(View.GONE);
            } else {
                introduceMoreImage.setVisibility(View.VISIBLE);
            }
        } else {
            introduceLayout.setVisibility(View.GONE);
        }

        homeImageUrl = data.getHomeimg();
        loadAvatar(templeImage, data.getHomeimg());

    }

    private void setTextOrEmpty(TextView textView, String text, boolean showUnknown) {
        // A null value becomes "", so an earlier value is cleared rather than left showing.
        textView.setText(text == null ? "" : text);
    }

    /**
     * Empty or null paths go to the loader as "". Values starting with "http" are used as they
     * are. Any other path gets IMAGE_BASE_URL in front and a resize query: the height is 200 dp in
     * px, and the width is the screen width minus 30 dp. For example, at density 2 on a 1080 px
     * screen, this gives h_400 and w_1020.
     */
    private void loadAvatar(ImageView imageView, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else {
            if (!avatar.startsWith("http")) {
                avatar = ApiConfig.IMAGE_BASE_URL + avatar + "?x-oss-process=image/resize,m_fill,h_" + DensityUtils.dip2px(this, 200) + ",w_" + (DisplayUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30)) + ",limit_0";
            }
        }

        imageLoader.displayImage(
                avatar, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_temple_detail_back:
                finish();
                break;

            case R.id.rl_temple_share:
                // 分享（啟動分享）
                ShareUtils.shareFullContent(this, getString(R.string.share_bigtemple_text_first, templeName), getString(R.string.share_content_text_second), homeImageUrl, "temple/route/" + templeId, "bigtemple", templeId);
                break;
            case R.id.temple_map_img:
                Intent mapIntent = new Intent();
                mapIntent.putExtra("content", templeInfo.getAddress());
                mapIntent.putExtra("title", templeName);
                // The coordinates cached by showTempleInfo are passed through
                // AppUtils.parseDoubleSafe before being added to the map intent.
                mapIntent.putExtra("lat", AppUtils.parseDoubleSafe(latitude));
                mapIntent.putExtra("lng", AppUtils.parseDoubleSafe(longitude));
                AppUtils.startMapActivity(context, mapIntent);
                break;
            case R.id.rl_temple_introduce:
                if (introduceExpanded) {
                    // Expanding allows 100 lines; collapsing returns to 2 lines, the same limit
                    // that showTempleInfo uses to decide whether to show the "more" image.
                    websiteText.setMaxLines(100);
                    introduceExpanded = !introduceExpanded;
                    introduceMoreImage
                            .setBackgroundResource(R.mipmap.common_img);
                } else {
                    websiteText.setMaxLines(2);
                    introduceExpanded = !introduceExpanded;
                    introduceMoreImage.setBackgroundResource(R.mipmap.more_img);
                }
                break;
            case R.id.tv_temple_exercise:
                Intent exersiceIntent = new Intent(context, TempleExerciseOrVolunteerActivity.class);
                // Passes the same temple id on under the same "templeid" key.
                exersiceIntent.putExtra("templeid", templeId);
                startActivity(exersiceIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in registerFinishReceiver.
        unregisterReceiver(finishReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
