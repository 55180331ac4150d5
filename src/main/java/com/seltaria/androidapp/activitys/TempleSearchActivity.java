/*
 * Finds temples for the user in three ways: by location on start, by keyword, and by province and
 * city. Tappable history tags and hot-region tags also start searches. initPage looks up the views
 * in findViews, parses the region data in loadRegions, then sends the nearby request. Keyword
 * searches go through searchTemples and region searches through searchTemplesByRegion; both call
 * one endpoint and tell the two apart by the "type" parameter. Replies go to callback and listener
 * classes built with this activity, so they can read and change its package-private fields (page
 * counters, search-mode flags, templeList, adapters and panels). Search history is kept in private
 * preferences as one "#"-joined string, newest first, and every request needs the access_token and
 * userid stored in "user_info".
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.SearchCityAdapter;
import com.seltaria.androidapp.adapter.TempleSearchNearbyAdapter;
import com.seltaria.androidapp.adapter.ProvinceAdapter;
import com.seltaria.androidapp.adapter.TempleSearchResultAdapter;
import com.seltaria.androidapp.bean.ProvinceAndCity;
import com.seltaria.androidapp.bean.ProvinceAndCity.CitylistEntity;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.CityDataLoader;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.tagview.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:     com.seltaria.androidapp.activitys<br>
 * Class:       TempleSearchActivity.java <br>
 * Description: 我附近的寺庙列表，确定当前位置（相当于定位），显示我附近的寺庙，区域搜索，关键字搜索 <br>
 */
public class TempleSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in initPage before findViews runs, because the adapters built there
     * take it as their context.
     */
    Context context;
    LinearLayout resultNullLayout;
    RelativeLayout locationLayout;
    TextView locationText;
    LinearLayout locationPanel;
    ListView cityListView;
    EditText searchEditText;
    private RecyclerView nearbyRecycler;
    TempleSearchNearbyAdapter nearbyAdapter;
    /**
     * Rows of the city list: allRegionEntry first, then the cities of one province; showCities
     * refills this same list object.
     */
    List<CitylistEntity.CEntity> cityEntries = new ArrayList<CitylistEntity.CEntity>();
    /**
     * Pseudo-city named by the all_regions string; when this name is chosen, searchTemplesByRegion
     * sends an empty "city", so the search covers the whole province.
     */
    CitylistEntity.CEntity allRegionEntry = new CitylistEntity.CEntity();
    private RelativeLayout searchBackLayout;
    SearchCityAdapter cityAdapter;
    /**
     * Page number sent with region searches; it is kept apart from searchPage, which counts
     * keyword pages.
     */
    int provincePage = 1;
    /**
     * Provinces from the TYPE_LAND, TYPE_HK_TW and TYPE_ABROAD data sets, joined in that order by
     * loadRegions.
     */
    List<CitylistEntity> cityList;
    LinearLayout searchContentLayout;


    //分享连接
    private TextView shareChainText;
    private TextView cancelText;
    private ListView provinceListView;


    private RelativeLayout searchLayout;
    XRefreshView refreshView;
    //寺庙列表
    List<TempleHotInfo.TempleListEntity> templeList;
    TempleSearchResultAdapter resultAdapter;
    private RecyclerView resultRecycler;
    LinearLayout historyAndHotLayout;
    private FlowLayout historySearchLayout;
    private FlowLayout hotSearchLayout;
    private ImageView deleteHistoryImage;
    /**
     * Page number sent with keyword searches; reset to 1 each time a new keyword is submitted.
     */
    int searchPage = 1;
    String lastKeyword;
    String lastLocation;
    private com.seltaria.androidapp.adapter.ProvinceAdapter provinceAdapter;
    /**
     * isKeywordSearch and isRegionSearch mark which kind of search produced the current results;
     * submitting a keyword sets the first to true and the second to false.
     */
    boolean isKeywordSearch = false;
    private TextView noMoreText;
    boolean isRegionSearch = false;

    private boolean showNearby = true;

    /**
     * Handler bound to this activity; its message handling lives in SearchMessageHandler.
     */
    Handler searchHandler = new SearchMessageHandler(this);

    /**
     * 初始化页面
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The order of these calls matters: the layout must be set before findViews looks views
        // up, and the context field must be set before adapters are made. loadRegions in
        // initRegionsAndSearch needs the list views that findViews finds.
        setContentLayout(R.layout.activity_temple_search);
        context = TempleSearchActivity.this;
        findViews();
        initRegionsAndSearch();
        loadNearbyTemples();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        findViewById(R.id.tv_more_nearby).setOnClickListener(this);
        nearbyRecycler = (RecyclerView) findViewById(R.id.recycler_nearby_temple);
        // With HORIZONTAL orientation, a span count of 2 gives two rows that scroll sideways.
        nearbyRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager
                .HORIZONTAL, false));
        nearbyRecycler.setNestedScrollingEnabled(false);
        nearbyAdapter = new TempleSearchNearbyAdapter(context);
        nearbyRecycler.setAdapter(nearbyAdapter);

        initRefreshView();

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchEditText = (EditText) findViewById(R.id.et_search_content);
        locationText = (TextView) findViewById(R.id.tv_search_location);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_search_location);
        searchContentLayout = (LinearLayout) findViewById(R.id.ll_search_content);
        // Focus changes on the search box go to TempleSearchFocusListener, which receives this
        // activity.
        searchEditText.setOnFocusChangeListener(new TempleSearchFocusListener(this));
        resultRecycler = (RecyclerView) findViewById(R.id.temple_result_rv);
        resultNullLayout = (LinearLayout) findViewById(R.id.temple_search_result_null_ll);
        shareChainText = (TextView) findViewById(R.id.tv_open_temple_share_chain);
        searchBackLayout = (RelativeLayout) findViewById(R.id.search_back_rl);
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        resultRecycler.setNestedScrollingEnabled(false);
        locationLayout.setOnClickListener(this);
        searchBackLayout.setOnClickListener(this);
        shareChainText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        //地理位置选择布局
        locationPanel = (LinearLayout) findViewById(R.id.location_ll);
        provinceListView = (ListView) findViewById(R.id.province_lv);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cityListView = (ListView) findViewById(R.id.city_lv);
        locationPanel.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // The list is created here, before the adapter, because the adapter is built on this same
        // object.
        templeList = new ArrayList<TempleHotInfo.TempleListEntity>();
        resultAdapter = new TempleSearchResultAdapter(templeList, context);
        // An XRefreshViewFooter serves as the load-more view at the end of the result list.
        resultAdapter.setCustomLoadMoreView(new com.andview.refreshview.XRefreshViewFooter(this));
        resultRecycler.setAdapter(resultAdapter);

        historySearchLayout = (FlowLayout) findViewById(R.id.history_search_flowlayout);
        hotSearchLayout = (FlowLayout) findViewById(R.id.hot_search_flowlayout);
        historyAndHotLayout = (LinearLayout) findViewById(R.id.temple_history_and_hot_search_ll);
        deleteHistoryImage = (ImageView) findViewById(R.id.delete_history_img);
        deleteHistoryImage.setOnClickListener(this);
        noMoreText = (TextView) findViewById(R.id.tv_no_more);
        // History and hot tags are filled once, after every view they touch (such as noMoreText)
        // has been found.
        fillHistory(historySearchLayout);
        fillHotSearch(hotSearchLayout);
    }

    /**
     * Adds one tag per stored history entry, splitting on "#"; for example "c#a#b" gives the tags
     * c, a, b in that order. When nothing is stored, it shows noMoreText and hides the layout
     * instead.
     */
    private void fillHistory(FlowLayout layout) {
        Context context = TempleSearchActivity.this;
        String content = context.getSharedPreferences("temple_search_content_data_info", Context.MODE_PRIVATE)
                .getString("temple_search_content", null);
        if (content == null) {
            noMoreText.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            String[] contentArray = content.split("#");
            for (int location = 0; location < contentArray.length; location++) {
                layout.addView(createFlowTag(contentArray[location], 1));
            }
        }
    }

    /**
     * Adds eleven fixed region names from string resources as tags, each marked 2; history tags
     * are marked 1 instead, and createFlowTag passes the mark on to RegionClickListener.
     */
    private void fillHotSearch(FlowLayout layout) {
        layout.addView(createFlowTag(getString(R.string.jiangxi), 2));
        layout.addView(createFlowTag(getString(R.string.zhejiang), 2));
        layout.addView(createFlowTag(getString(R.string.jiangsu), 2));
        layout.addView(createFlowTag(getString(R.string.beijing), 2));
        layout.addView(createFlowTag(getString(R.string.shanghai), 2));
        layout.addView(createFlowTag(getString(R.string.hebei), 2));
        layout.addView(createFlowTag(getString(R.string.shanxi), 2));
        layout.addView(createFlowTag(getString(R.string.hunan), 2));
        layout.addView(createFlowTag(getString(R.string.liaoning), 2));
        layout.addView(createFlowTag(getString(R.string.hubei), 2));
        layout.addView(createFlowTag(getString(R.string.yunnan), 2));

    }

    /**
     * 初始化地区选择和搜索框
     */
    private void initRegionsAndSearch() {
        // The entry is named before loadRegions runs, because showCities puts it at the head of
        // the city list.
        allRegionEntry.setN(getString(R.string.all_regions));
        loadRegions();
        // Editor actions on the search box go to TempleSearchActionListener, which receives this
        // activity.
        searchEditText.setOnEditorActionListener(new TempleSearchActionListener(this));
    }


    /**
     * 加载附近的寺庙
     */
    private void loadNearbyTemples() {
        // Nothing is sent without a network; a warning is shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            // The request needs both access_token and userid from the "user_info" preferences. If
            // either is missing or empty, it warns and hides the loading message shown just
            // before.
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("userid", userid);
                // Coordinates come from LocationHelper's current location, sent as "lng" for
                // longitude and "lat" for latitude; only the first page of 10 is asked for here.
                params.put("lng", LocationHelper.getInstance().getLocationInfo().latLng
                        .longitude);
                params.put("lat", LocationHelper.getInstance().getLocationInfo().latLng
                        .latitude);
                params.put("page", 1);
                params.put("limit", 10);
                // The reply goes to NearTempleCallback, which is constructed with this activity.
                HttpHelper.request(HttpMethod.GET, context,
                        "https://api.app-server.example/v4_user/find/near_temple", params, new NearTempleCallback(this));
            } else {
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }

        } else {
            // No loading message was shown on this path, so there is none to hide.
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }


    /**
     * 初始化view
     */

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is on, and pull and load events go to TempleSearchRefreshListener with
        // this activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TempleSearchRefreshListener(this));
    }


    //显示市列表
    private void showCities(List<CitylistEntity> cityList) {
        // Rebuilds the city rows from the province at index 0 of the given list, headed by
        // allRegionEntry, and sets a new SearchCityAdapter on them. A null list leaves the city
        // view as it was.
        if (cityList != null) {
            // Clearing first keeps allRegionEntry and the old cities from appearing twice if this
            // runs again.
            if (cityEntries != null) cityEntries.clear();
            cityEntries.add(allRegionEntry);
            cityEntries.addAll(cityList.get(0).getC());
            cityAdapter = new SearchCityAdapter(cityEntries, context);
            cityListView.setAdapter(cityAdapter);
        }
    }


    //加载地区数据（默认选择第一）
    private void loadRegions() {
        // Reads three region data sets through CityDataLoader and parses each one with Gson into
        // ProvinceAndCity. A set that parses to null is skipped, so the province list holds only
        // the sets that parsed.
        Gson gson = new Gson();
        cityList = new ArrayList<CitylistEntity>();
        String china = CityDataLoader.readCityData(context, CityDataLoader.TYPE_LAND);
        String taiwanHongkong = CityDataLoader.readCityData(context, CityDataLoader.TYPE_HK_TW);
        String foreign = CityDataLoader.readCityData(context, CityDataLoader.TYPE_ABROAD);
        ProvinceAndCity china_city = gson.fromJson(china, ProvinceAndCity.class);
        ProvinceAndCity taiwanHongkong_city = gson.fromJson(taiwanHongkong, ProvinceAndCity.class);
        ProvinceAndCity foreign_city = gson.fromJson(foreign, ProvinceAndCity.class);
        if (china_city != null) cityList.addAll(china_city.getCitylist());
        if (taiwanHongkong_city != null) cityList.addAll(taiwanHongkong_city.getCitylist());
        if (foreign_city != null) cityList.addAll(foreign_city.getCitylist());
        // Both lists start out on the first province, because showCities reads index 0 of the full
        // list.
        provinceAdapter = new ProvinceAdapter(cityList, context);
        provinceListView.setAdapter(provinceAdapter);
        showCities(cityList);
        //展示地区列表
        provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                //搜索
                String keyword = searchEditText.getText().toString().trim();
                // Input that is blank after trimming does nothing. Otherwise paging restarts at 1,
                // old results are cleared, the mode flags switch to keyword, the history and hot
                // panel is hidden, and the location bar is shown.
                if (keyword != null && (!"".equals(keyword.trim()))) {

                    searchPage = 1;
                    isKeywordSearch = true;
                    isRegionSearch = false;
                    templeList.clear();
                    // Passes input as true and changePage as false; searchTemples hands both to
                    // TempleSearchCallback.
                    searchTemples(keyword, true, false);
                    historyAndHotLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.search_back_rl:
                TempleSearchActivity.this.finish();
                break;
            case R.id.rl_search_location:
                // Clears the search text. The panel opens only when it is hidden, and the search
                // content is hidden while the panel is open.
                searchEditText.setText("");
                if (View.GONE == locationPanel.getVisibility()) {
                    showLocationPanel();
                    searchContentLayout.setVisibility(View.GONE);
                    searchEditText.setText("");
                }
                break;
            case R.id.delete_history_img:
                // Clears the whole history preferences file with a synchronous commit. The
                // existing tags are hidden rather than removed, and noMoreText is shown in their
                // place.
                context.getSharedPreferences("temple_search_content_data_info", Context.MODE_PRIVATE).edit().clear()
                        .commit();
                noMoreText.setVisibility(View.VISIBLE);
                historySearchLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_more_nearby:
                startActivity(new Intent(context, MoreNearTempleActivity.class));
                break;
            case R.id.tv_open_temple_share_chain:
                // Shares ApiConfig.SHARE_URL through ShareUtils, with a title and an introduction
                // taken from string resources.
                ShareUtils.shareLink(TempleSearchActivity.this, getString(R.string.welcome_register_in_our_app),
                        getString(R.string.simple_introduction), ApiConfig.SHARE_URL, "register");
                break;
            case R.id.tv_cancel:
                // Cancel closes the panel without an animation and shows the search content again.
                locationPanel.setVisibility(View.GONE);
                searchContentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存搜索历史（已存在则不重复保存）
     */
    void saveSearchHistory(String content) {
        // Prepends content to the "#"-joined history unless it is already an exact entry. Example:
        // with "a#b" stored and content "c", the builder holds "a#b" and finds no match; inserting
        // "c" at 0 gives "ca#b", and "#" at index 1 gives "c#a#b". With nothing stored the result
        // is just "c", and saving "a" again returns early without writing.
        StringBuilder builder = new StringBuilder();
        SharedPreferences preferences = context.getSharedPreferences("temple_search_content_data_info", Context
                .MODE_PRIVATE);
        String contentWord = preferences.getString("temple_search_content", null);
        if (!TextUtils.isEmpty(contentWord)) {
            builder.insert(0, contentWord);
            String[] contentArray = contentWord.split("#");
            for (int location = 0; location < contentArray.length; location++) {
                if (content.equals(contentArray[location])) {
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(contentWord)) {
            builder.insert(0, content);
        } else {
            builder.insert(0, content);
            // The "#" goes right after the new entry, at index content.length(), to separate it
            // from the older entries.
            builder.insert(content.length(), "#");
        }
        // commit writes synchronously, so fillHistory reads the new value the next time the page
        // is built.
        preferences.edit().putString("temple_search_content", builder.toString()).commit();
    }

    //展示地区选择布局
    private void showLocationPanel() {
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 0 to full size on both axes around the panel's top-right corner, with the
        // pivot at 1.0 of its width and 0.0 of its height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation
                .RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(500);
        // setFillAfter keeps the full-size end state after the 500 ms run.
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        // The panel is made visible before the animation starts, so the growth can be seen.
        locationPanel.setVisibility(View.VISIBLE);
        locationPanel.startAnimation(animationSet);
    }


    /*
     * @param keyword : 搜索的内容
     */
    final void searchTemples(final String keyword, boolean input, final boolean changePage) {
        // The nearby list is hidden first, even when there is no network.
        nearbyRecycler.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Uses the same credential check as loadNearbyTemples; the request sends "type" 1, the
            // keyword as "searchtemple", and page searchPage with 10 per page.
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("userid", userid);
                params.put("page", searchPage);
                params.put("limit", 10);
                params.put("type", 1);
                params.put("searchtemple", keyword);
                // keyword, input and changePage go to TempleSearchCallback together with this
                // activity, and that callback receives the reply.
                HttpHelper.request(HttpMethod.GET, context, "https://api.app-server.example/v3_user/temple/search_1_2_0",
                        params, new TempleSearchCallback(this, keyword, input, changePage));
            } else {
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }

        } else {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            // When offline, the empty-result view is shown only if no earlier results are held;
            // existing results stay on screen.
            if (templeList != null && templeList.size() != 0) {
                //有搜索结果

            } else {
                resultNullLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     *
     * @param city : 搜索地区
     */

    final void searchTemplesByRegion(String province, String city, boolean input, final boolean changePage) {
        // Works like searchTemples but sends "type" 2, page provincePage, and province and city in
        // place of the keyword.
        nearbyRecycler.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
                RequestParams params = new RequestParams();
                params.put("access_token", access_token);
                params.put("userid", userid);
                params.put("page", provincePage);
                params.put("limit", 10);
                params.put("type", 2);
                params.put("province", province);
                // Choosing the all-regions entry sends an empty "city", so only the province
                // limits the search.
                if (getString(R.string.all_regions).equals(city)) {
                    params.put("city", "");
                } else {

                    params.put("city", city);
                }
                // The reply goes to TempleSearchPageCallback with input and changePage; unlike the
                // keyword path, no search text is passed.
                HttpHelper.request(HttpMethod.GET, context, "https://api.app-server.example/v3_user/temple/search_1_2_0",
                        params, new TempleSearchPageCallback(this, input, changePage));


            } else {
                com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }
        } else {
            com.seltaria.androidapp.util.AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            if (templeList != null && templeList.size() != 0) {
                //有搜索结果


            } else {
                resultNullLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Inflates one tag showing the given text. A tap goes to RegionClickListener with the tag's
     * text and isHot, which is 1 for history tags and 2 for hot tags.
     */
    private View createFlowTag(String text, int isHot) {
        View view = LayoutInflater.from(TempleSearchActivity.this).inflate(R.layout.temple_or_monk_flow_text, null);
        TextView tv = (TextView) view.findViewById(R.id.temple_or_monk_flow_tv);
        tv.setText(text);
        tv.setOnClickListener(new RegionClickListener(this, isHot, text));
        return view;
    }

    /**
     * 点击输入框以外的区域时收起软键盘。
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // 判断是否触摸到了输入框
        boolean handleReturn;
        // Only a finger-down can hide the keyboard. If the focused view is an EditText and the
        // touch lies outside it, the keyboard is closed, the search box loses focus and the
        // location bar is made visible. The event is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {
                // 触摸点在输入框外，收起软键盘
                InputMethodManager in = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (in != null) {
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                searchEditText.clearFocus();
                locationLayout.setVisibility(View.VISIBLE);
            }
            handleReturn = super.dispatchTouchEvent(event);
        } else {
            // Other actions go to the window first, and onTouchEvent runs only when the window did
            // not consume them.
            boolean handled = getWindow().superDispatchTouchEvent(event);
            // 窗口未处理时交给Activity的onTouchEvent()
            handleReturn = handled || onTouchEvent(event);
        }
        return handleReturn;
    }

    /**
     * 判断触摸点是否在输入框外面
     *
     * @param v     current input view
     * @param event current action event
     * @return boolean
     */
    public boolean isTouchOutside(View v, MotionEvent event) {
        // Returns true only for an EditText whose window bounds do not contain the touch; a null
        // or other view gives false. Example: a box at window position (40, 100) of size 300×80
        // spans x 40..340 and y 100..180, so a touch at (200, 150) gives false and one at (200,
        // 200) gives true. The bounds are strict, so a touch exactly on an edge counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY()
                    < bottom) {
                // 如果用户点击了输入框
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 页面切换统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the simple class name and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracked in onResume, under the same name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }

    /**
     * Activity销毁时的处理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpHelper to cancel the requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
