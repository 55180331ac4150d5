/*
 * Shows one temple's detail page. initPage reads the "templeid" extra and binds every view in
 * findViews. loadPageData then starts three GET requests, for the temple's base info, a page of
 * its news and its monk team, each built from values stored in the "user_info" preferences.
 * Replies go to separate callback objects constructed with this activity. The loaders and binders
 * they may need (loadTempleInfo, loadMasterInfo, loadNews, bindTempleInfo, bindMonkInfo,
 * showFollowedState) are package-private, so classes in the same package can reach them. Values
 * cached by bindTempleInfo feed the click handlers, and a "templeFinish" broadcast closes the
 * page.
 */
package com.seltaria.androidapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.bean.temple.TempleBaseInfo;
import com.seltaria.androidapp.bean.temple.TempleMonkListBeanInfo;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.manager.FullyGridLayoutManager;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TempleDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView welcomeView;
    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;
    private TextView nameTitleView;
    private TextView nameView;
    private TextView likesView;
    private TextView provinceView;
    private TextView countyView;
    private TextView websiteView;
    /**
     * Pull-to-load view set up in initRefreshView. Like the lists and adapters below it is
     * package-private, so the listener and callback classes in this package can reach it.
     */
    XRefreshView refreshView;
    private ImageView templeImage;
    private RoundImageView monkAvatar;
    private TextImageView levelImage;
    private TextView monkNameView;
    private TextView monkLikesView;
    private TextView monkViewsView;
    private RecyclerView newsRecyclerView;
    private TextView blessingView;
    private TextView exerciseView;
    private TextView followButton;
    private RelativeLayout introduceLayout;
    private ImageView introduceMoreImage;
    TextView noNewsView;
    LinearLayout monkParentLayout;
    LinearLayout monkMoreLayout;
    TempleBaseInfo templeBaseInfo;
    /**
     * Backing list for the news recycler; the same instance is handed to newsAdapter in findViews.
     */
    List<TempleNewsInfo.TempleListBean> newsList;
    com.seltaria.androidapp.adapter.TempleNewsAdapter newsAdapter;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private String templeName, masterId;
    private String longitude;
    private String latitude;
    private TempleFinishReceiver finishReceiver;
    private String views;
    private String homeImageUrl;
    private String templeId;
    /**
     * Stays "0" unless the launching intent carries "come_from_news"; the value "1" hides
     * viewsOneLayout in findViews.
     */
    private String comeFromNews = "0";
    /**
     * Next news page to ask for. loadNews sends the current value and then increments it, so the
     * first call requests page 1 and leaves 2 here.
     */
    int newsPage = 1;
    int pageOffset = 0;
    private LinearLayout viewsOneLayout;
    /**
     * True while the introduction is collapsed to two lines, meaning the next tap on
     * introduceLayout expands it.
     */
    private boolean isMoreInroduce = true;
    private boolean flag = true;
    /**
     * Monk list handed to MoreMonkActivity. onClick casts it to ArrayList, so anything stored here
     * must be an ArrayList or null, or the cast throws.
     */
    List<TempleMonkListBeanInfo> addAllList = null;
    /**
     * Receives message 3 when a load or follow cannot be sent, and message 100 when the temple id
     * is missing.
     */
    Handler detailHandler = new TempleDetailHandler(this);
    com.seltaria.androidapp.adapter.MonkAdapter monkAdapter;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_detail_info);
        this.context = this;
        Intent intent = getIntent();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        finishReceiver = new TempleFinishReceiver();
        IntentFilter filter = new IntentFilter("templeFinish");
        // Registered before any request so that a "templeFinish" broadcast can close this page,
        // such as the one TempleExerciseOrVolunteerActivity sends from its jump button. onDestroy
        // unregisters it.
        TempleDetailInfoActivity.this.registerReceiver(finishReceiver, filter);
        templeId = intent.getStringExtra("templeid");
        // Without this extra, comeFromNews keeps its default "0".
        if (intent.hasExtra("come_from_news")) {
            comeFromNews = intent.getStringExtra("come_from_news");
        }
        // Views must be looked up before loadPageData or the early-exit branch runs. Network
        // callbacks and onClick use these fields.
        findViews();
        // A null or empty id skips every request; only the warning is shown, and message 100 is
        // posted 1200 ms later.
        if (TextUtils.isEmpty(templeId)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.temple_not_authenticated), 1d);
            detailHandler.sendEmptyMessageDelayed(100, 1200);
        } else {
            loadPageData();
        }
    }

    private void findViews() {
        initRefreshView();
        viewsOneLayout = (LinearLayout) findViewById(R.id.views_one);
        backLayout = (RelativeLayout) findViewById(R.id.rl_temple_detail_back);
        backLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_temple_share);
        shareLayout.setOnClickListener(this);
        nameTitleView = (TextView) findViewById(R.id.tv_temple_name_title);
        nameView = (TextView) findViewById(R.id.tv_temple_name);
        likesView = (TextView) findViewById(R.id.tv_temple_likes);
        provinceView = (TextView) findViewById(R.id.tv_temple_location_province);
        countyView = (TextView) findViewById(R.id.tv_temple_location_county);
        websiteView = (TextView) findViewById(R.id.tv_temple_website);
        templeImage = (ImageView) findViewById(R.id.temple_Image);
        templeImage.setOnClickListener(this);
        monkAvatar = (RoundImageView) findViewById(R.id.monk_avatar_image);
        monkNameView = (TextView) findViewById(R.id.tv_monk_name);
        levelImage = (TextImageView) findViewById(R.id.tv_integral);
        monkLikesView = (TextView) findViewById(R.id.tv_monk_likes);
        monkViewsView = (TextView) findViewById(R.id.tv_monk_views);
        welcomeView = (TextView) findViewById(R.id.tv_welcome);
        findViewById(R.id.temple_map_img).setOnClickListener(this);
        newsRecyclerView = (RecyclerView) findViewById(R.id.temple_news_recyclerView);
        newsRecyclerView.setHasFixedSize(true);
        // One-column grid. Nested scrolling is turned off here as it is for the monk grid below.
        newsRecyclerView.setLayoutManager(new FullyGridLayoutManager(activity, 1));
        newsRecyclerView.setNestedScrollingEnabled(false);
        blessingView = (TextView) findViewById(R.id.tv_temple_blessing);
        exerciseView = (TextView) findViewById(R.id.tv_temple_exercise);
        blessingView.setOnClickListener(this);//寺庙祈福
        exerciseView.setOnClickListener(this);//寺庙义务
        followButton = (TextView) findViewById(R.id.tv_follow_temple);
        followButton.setOnClickListener(this);

        if ("1".equals(comeFromNews)) viewsOneLayout.setVisibility(View.GONE);

        monkAvatar.setOnClickListener(this);
        newsList = new ArrayList<>();
        // The adapter receives templeId, which initPage has already read from the intent before
        // calling findViews.
        newsAdapter = new com.seltaria.androidapp.adapter.TempleNewsAdapter(context, newsList, templeId);
        newsRecyclerView.setAdapter(newsAdapter);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_temple_introduce);
        introduceLayout.setOnClickListener(this);

        introduceMoreImage = (ImageView) findViewById(R.id.look_more_introduce_img);
        noNewsView = (TextView) findViewById(R.id.tv_no_news);
        monkParentLayout = (LinearLayout) findViewById(R.id.temple_monk_parent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.temple_monk_recycler);
        monkMoreLayout = (LinearLayout) findViewById(R.id.temple_monk_more);
        monkMoreLayout.setOnClickListener(this);
        // Seven monk cells share the screen width less 30dp. On a 1080 px screen where dip2px(30f)
        // returns 90, itemWidth is (1080 - 90) / 7 = 141 after truncation, and with dip2px(10f) at
        // 30 each avatar is 111 px.
        int width = DisplayUtils.getScreenWidth(this);
        int itemWidth = (int) ((width - DensityUtils.dip2px(this, 30f)) / 7.0);
        int monkAvatarWidth = itemWidth - DensityUtils.dip2px(this, 10f);
        monkAdapter = new com.seltaria.androidapp.adapter.MonkAdapter(this, monkAvatarWidth);
        recyclerView.setNestedScrollingEnabled(false);
        // Seven columns, matching the divisor used for itemWidth above.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        // Row height: one line of text plus spacing plus the avatar cell
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.textview_14sp));
        Rect rect = new Rect();
        paint.getTextBounds(getString(R.string.north), 0,
                getString(R.string.north).length(), rect);
        // The text height of the "north" string at 14sp, plus 20dp, plus one cell width gives a
        // fixed height for a single row. With a 40 px text height and the example figures above,
        // that is 40 + 60 + 141 = 241 px.
        int height = rect.height();
        height += DensityUtils.dip2px(this, 20);

        height += itemWidth;
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        recyclerView.setAdapter(monkAdapter);
    }

    /**
     * Starts the three loads back to back; none of them waits here for another.
     */
    private void loadPageData() {
        // Base info is loaded as a non-refresh, and news as a refresh that is not a load-more.
        // Both flags are only passed on to the callbacks.
        loadTempleInfo(false);
        loadNews(true, false);
        loadMonks();
    }

    /**
     * Requests the temple's monk team with the access token and temple id only; no user id is
     * sent.
     */
    private void loadMonks() {
        SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        // A missing network and a missing access token both end here with the same warning.
        if (!NetworkUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
            // Message 3 is also sent when the network is unavailable in loadTempleInfo, loadNews
            // and favouriteTemple. It is posted almost at once, after 1ms.
            detailHandler.sendEmptyMessageDelayed(3, 1);
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        if (TextUtils.isEmpty(accessToken)) {
            monkParentLayout.setVisibility(View.GONE);
            hideLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("templeid", templeId);
        HttpHelper.request(HttpMethod.GET, activity, "https://api.shrineapp.example/v5_user/user/master_team", params, new TempleMonkListCallback(this));
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is on, and the footer stays visible after loading completes; the
        // listener is built with this activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.setXRefreshViewListener(new TempleDetailRefreshListener(this));
    }

    /**
     * Requests the temple's base info when online. A missing access token or user id ends the
     * method silently, with no warning and no handler message; refresh is passed on to the
     * callback.
     */
    void loadTempleInfo(boolean refresh) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
            detailHandler.sendEmptyMessageDelayed(3, 1);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String sdAccessToken = sp.getString("access_token", null);
        String localUserId = sp.getString("userid", null);
        if (!(TextUtils.isEmpty(sdAccessToken) || TextUtils.isEmpty(localUserId))) {
            RequestParams params = new RequestParams();
            params.put("access_token", sdAccessToken);
            params.put("userid", localUserId);
            params.put("templeid", templeId);
            HttpHelper.request(HttpMethod.GET, context, "https://api.shrineapp.example/v4_user/find/temple_info", params, new TempleBaseInfoCallback(this, refresh));
        }
    }

    /**
     * Requests the master whose id is held in templeBaseInfo. There is no network check here, and
     * missing credentials return without any message; loadMore is forwarded to MonkDetailCallback.
     */
    void loadMasterInfo(TempleBaseInfo templeBaseInfo, boolean loadMore) {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        if (TextUtils.isEmpty(accessToken)) return;
        if (TextUtils.isEmpty(userId)) return;
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("userid", userId);
        params.put("masterid", templeBaseInfo.getMasterid());
        HttpHelper.request(HttpMethod.GET, activity,
                "https://api.shrineapp.example/v3_user/master/info", params, new MonkDetailCallback(this, loadMore));
    }

    /**
     * Requests one page of ten news items for this temple.
     */
    void loadNews(boolean refresh, boolean loadMore) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userId = sp.getString("userid", null);
            // Missing credentials return before newsPage is incremented, so no page number is used
            // up.
            if (TextUtils.isEmpty(accessToken)) return;
            if (TextUtils.isEmpty(userId)) return;
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("templeid", templeId);
            params.put("userid", userId);
            // Post-increment: the request carries the current page, and the field advances as soon
            // as the request is built, whatever the reply turns out to be.
            params.put("page", newsPage++);
            params.put("limit", 10);
            HttpHelper.request(HttpMethod.GET, activity,
                    "https://api.shrineapp.example/v3_user/temple/news", params, new TempleNewsListCallback(this, refresh, loadMore));
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1d);
            detailHandler.sendEmptyMessageDelayed(3, 1);
        }
    }

    /**
     * Copies the temple's fields into the views. It also caches name, coordinates, views, master
     * id and home image, which the click handlers read later.
     */
    void bindTempleInfo(TempleBaseInfo templeBaseInfo) {
        templeName = templeBaseInfo.getName();
        longitude = templeBaseInfo.getLng();
        latitude = templeBaseInfo.getLat();
        setTextView(nameTitleView, templeName, false);
        setTextView(nameView, templeBaseInfo.getName(), true);
        views = templeBaseInfo.getViews();
        masterId = templeBaseInfo.getMasterid();
        setTextView(likesView, templeBaseInfo.getViews(), false);
        setTextView(provinceView, templeBaseInfo.getProvince(), false);
        setTextView(countyView, templeBaseInfo.getCity(), false);
        if (!TextUtils.isEmpty(templeBaseInfo.getWebsite())) {
            introduceLayout.setVisibility(View.VISIBLE);
            setTextView(websiteView, templeBaseInfo.getWebsite(), false);
            // The expand arrow appears only when the website text takes more than two lines.
            if (websiteView.getLineCount() <= 2) {
                introduceMoreImage.setVisibility(View.GONE);
            } else {
                introduceMoreImage.setVisibility(View.VISIBLE);
            }
        } else {
            introduceLayout.setVisibility(View.GONE);
        }
        homeImageUrl = templeBaseInfo.getHomeimg();
        loadAvatar(templeImage, templeBaseInfo.getHomeimg());
        // Only the value "1" switches the follow button to the followed state; any other value
        // leaves it as laid out.
        String favourite = templeBaseInfo.getFavourite();
        if ("1".equals(favourite))
            showFollowedState();
    }

    /**
     * Fills the master block. The welcome line formats the master's real name and name into one
     * resource string, and the level badge is styled through AppUtils with the "master" kind.
     */
    void bindMonkInfo(MonkDetailInfo monkDetailInfo) {
        loadAvatar(monkAvatar, monkDetailInfo.getAvatar());
        setTextView(monkNameView, monkDetailInfo.getRealname(), false);
        setTextView(monkLikesView, monkDetailInfo.getLikes(), false);
        setTextView(monkViewsView, monkDetailInfo.getViews(), false);
        setTextView(welcomeView, getString(R.string.welcome_to_visit_and_study, monkDetailInfo.getRealname(), monkDetailInfo.getName()), false);
        AppUtils.setIntegralBackground(levelImage, monkDetailInfo.getLevel(), "master");
    }

    /**
     * Writes value only when it is non-empty; null or "" leaves the view's current text in place.
     */
    private void setTextView(TextView textView, String value, boolean isTitle) {
        String text;
        if (value == null) text = "";
        else text = value;

        if (!TextUtils.isEmpty(value)) textView.setText(text);
    }

    /**
     * Builds the URL for the temple's home image. Empty input gives "", and anything starting with
     * "http" (https included) is used as is. A relative path gets ApiConfig.baseUrl plus a resize
     * query: with screen width 1080 px, dip2px(30f) = 90 and dip2px(200f) = 600, "a.jpg" becomes
     * baseUrl + "a.jpg?x-oss-process=image/resize,m_fill,w_990,h_600,limit_0".
     */
    private void loadAvatar(ImageView imageView, String url) {
        String urlNew;
        if (TextUtils.isEmpty(url)) urlNew = "";
        else if (url.startsWith("http")) urlNew = url;
        else
            urlNew = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + (DisplayUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30f)) + ",h_" + DensityUtils.dip2px(this, 200f) + ",limit_0";
        imageLoader.displayImage(urlNew, imageView, ImageOptions.defaultOptions);
    }

    /**
     * This overload is picked at compile time for RoundImageView arguments, so monkAvatar comes
     * here while templeImage uses the one above. Relative paths get a p_50 resize query, except
     * the default no-image path, which is fetched from baseUrl without one.
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        String urlNew;
        if (TextUtils.isEmpty(url)) urlNew = "";
        else if (url.startsWith("http")) urlNew = url;
        else if (!"assets/images/user-noimg.png".equals(url))
            urlNew = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,p_50";
        else urlNew = ApiConfig.baseUrl + url;

        imageLoader.displayImage(urlNew, imageView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_temple_detail_back:
                finish();
                break;
            case R.id.temple_map_img:
                intent = new Intent();
                // The address comes from the templeBaseInfo field; the title and coordinates come
                // from the values bindTempleInfo cached.
                intent.putExtra("content", "" + templeBaseInfo.getAddress());
                intent.putExtra("title", templeName);
                intent.putExtra("lat", AppUtils.parseDoubleSafe(latitude));
                intent.putExtra("lng", AppUtils.parseDoubleSafe(longitude));
                AppUtils.startMapActivity(activity, intent);
                break;
            case R.id.rl_temple_share:
                // With no view count yet, "1" is stored in views and used in the share text.
                if (TextUtils.isEmpty(views)) views = "1";
                ShareUtils.shareFullContent(this, getString(R.string.share_temple_text_first, templeName),
                        getString(R.string.share_temple_text_second, views, templeName),
                        homeImageUrl, "temple/route/" + templeId, "temple", templeId);
                break;
            case R.id.rl_temple_introduce:
                // Alternates between 100 and 2 max lines, flipping isMoreInroduce and swapping the
                // arrow image each time.
                if (isMoreInroduce) {
                    websiteView.setMaxLines(100);
                    isMoreInroduce = !isMoreInroduce;
                    introduceMoreImage.setBackgroundResource(R.mipmap.common_img);
                } else {
                    websiteView.setMaxLines(2);
                    isMoreInroduce = !isMoreInroduce;
                    introduceMoreImage.setBackgroundResource(R.mipmap.more_img);
                }
                break;
            case R.id.temple_Image:
                // The image viewer gets a one-item list and starts at position 0. Nothing happens
                // before a home image URL is known.
                if (!TextUtils.isEmpty(homeImageUrl)) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(homeImageUrl);
                    intent = new Intent(activity, DiscoveryExerciseVPActivity.class);
                    intent.putStringArrayListExtra("ImagePath", urlList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_temple_exercise:
                intent = new Intent(context, TempleExerciseOrVolunteerActivity.class);
                intent.putExtra("templeid", templeId);
                startActivity(intent);
                break;
            case R.id.monk_avatar_image:
                // masterId comes from bindTempleInfo; until it is set, tapping the avatar does
                // nothing.
                if (!TextUtils.isEmpty(masterId)) {
                    intent = new Intent(activity, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", masterId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_follow_temple:
                // The loading message goes up first. If favouriteTemple finds the credentials or
                // temple id missing, it warns and posts message 3 instead of sending.
                showLoadingMessage(getString(R.string.hold_on));
                favouriteTemple();
                break;
            case R.id.tv_temple_blessing:
                // templeName stays null until bindTempleInfo stores a name, so the tap is ignored
                // before then.
                if (templeName != null) {
                    intent = new Intent(context, TempleBlessingActivity.class);
                    intent.putExtra("temple_name", templeName);
                    intent.putExtra("templeid", templeId);
                    startActivity(intent);
                }
                break;
            case R.id.temple_monk_more:
                intent = new Intent(this, MoreMonkActivity.class);
                intent.putExtra("title", templeName);
                intent.putExtra("moremonk", (ArrayList<TempleMonkListBeanInfo>) addAllList);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a follow request for this temple. A missing token, user id or temple id triggers a
     * warning and message 3 after 500 ms, a longer delay than the 1 ms the loaders use.
     */
    private void favouriteTemple() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        String sdAccessToken = sharedPreferences.getString("access_token", null);
        String localUserId = sharedPreferences.getString("userid", null);
        String templeId = this.templeId;

        if (TextUtils.isEmpty(sdAccessToken) || TextUtils.isEmpty(localUserId) || TextUtils.isEmpty(templeId)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1d);
            detailHandler.sendEmptyMessageDelayed(3, 500);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("userid", localUserId);
        params.put("templeid", templeId);
        params.put("access_token", sdAccessToken);

        HttpHelper.request(HttpMethod.POST, activity,
                "https://api.shrineapp.example/v3_user/user/favourite_temple", params, new TempleFollowCallback(this));
    }

    /**
     * Marks the temple as followed: the icon is removed and the text and colours change. The
     * button also stops being clickable, so it cannot send another follow from here.
     */
    final void showFollowedState() {
        followButton.setCompoundDrawables(null, null, null, null);
        followButton.setText(getString(R.string.followed));
        followButton.setTextColor(getResources().getColor(R.color.color_ad936b));
        followButton.setBackgroundResource(R.drawable.tv_yellow_border);
        followButton.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initPage; a receiver left registered would outlive this
        // activity.
        unregisterReceiver(finishReceiver);
        // Asks HttpHelper to cancel requests made for this activity.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the simple class name. onPause ends the same page name, so the two
        // calls must stay paired.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Closes this page when a "templeFinish" broadcast arrives; initPage registers it only for
     * that action.
     */
    public class TempleFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("templeFinish")) {
                finish();
            }
        }
    }

}
