/*
 * Drives a search screen for masters. On start it shows a horizontal grid of nearby masters
 * fetched with the current location, history tags from preferences, fixed hot tags, and a province
 * and city picker built from bundled JSON. Keyword searches use the search button, editor action
 * or a tag. Region searches come from province or city taps. Both kinds call the same search
 * endpoint with type 1 or 2 and fill the shared result list mlist that masterAdapter shows.
 * Keyword paging uses page and region paging uses pageOfProvince. The listener and callback
 * classes receive this activity and call back into its package-level fields and methods. Every
 * request needs a non-empty access_token and userid from the user_info preferences.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.SearchCityAdapter;
import com.seltaria.androidapp.adapter.MasterSearchAdapter;
import com.seltaria.androidapp.adapter.NearbyMonkAdapter;
import com.seltaria.androidapp.adapter.ProvinceAdapter;
import com.seltaria.androidapp.bean.ProvinceAndCity;
import com.seltaria.androidapp.bean.monk.MonksBaseInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.CityDataLoader;
import com.seltaria.androidapp.util.DensityUtils;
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

public class MonkSearchActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    LinearLayout searchContentLayout;
    private RecyclerView resultRecycler;
    LinearLayout historyAndHotLayout;
    XRefreshView refreshView;
    LinearLayout emptyResultLayout;
    RelativeLayout locationLayout;
    LinearLayout cityPanelLayout;
    ListView cityListView;
    TextView locationText;
    String currentCity;
    String currentProvince;

    /**
     * Result rows behind masterAdapter, which findViews hands this same list object. onClick
     * clears it in place before a new keyword search, so reassigning the field would leave the
     * adapter showing a different list.
     */
    List<MonksBaseInfo.MasterListEntity> mlist;
    MasterSearchAdapter masterAdapter;
    private ProvinceAdapter provinceAdapter;
    SearchCityAdapter cityAdapter;
    NearbyMonkAdapter nearbyAdapter;
    /**
     * All provinces from the three city data sets, in the order loadProvinceData appends them. Its
     * first entry seeds the city list.
     */
    List<ProvinceAndCity.CitylistEntity> list;
    /**
     * Backing list for cityListView. showCityList refills this same object, always with
     * allRegionsEntry at index 0 followed by one province's cities.
     */
    List<ProvinceAndCity.CitylistEntity.CEntity> cityList = new ArrayList<ProvinceAndCity.CitylistEntity.CEntity>();
    /**
     * Shared "all regions" row. initSearch sets its name, and searchMastersByRegion sends an empty
     * city when the chosen city equals that name, so the search spans the whole province.
     */
    ProvinceAndCity.CitylistEntity.CEntity allRegionsEntry = new ProvinceAndCity.CitylistEntity.CEntity();
    /**
     * Page counter sent by searchMastersByRegion. It is kept apart from page so keyword paging and
     * region paging do not move each other's position.
     */
    int pageOfProvince = 1;
    /*全局page*/
    int page = 1;
    /**
     * The search button sets isKeywordSearch and clears isRegionSearch, so together they record
     * which kind of search produced the current results.
     */
    boolean isKeywordSearch = false;
    boolean isRegionSearch = false;
    EditText et_search_content;
    private ImageView deleteHistoryImg;
    private FlowLayout historyFlowLayout;
    private FlowLayout hotFlowLayout;
    private TextView tv_no_more;
    private ListView province_lv;
    private TextView tv_cancel;
    private RecyclerView recycler_nearby_monk;
    private RelativeLayout search_back_rl;
    private RelativeLayout rl_search;
    private TextView tv_open_temple_share_chain;
    private boolean isFirstLoad = true;
    Handler handler = new MonkSearchHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up any id.
        setContentLayout(R.layout.activity_monk_search);
        context = MonkSearchActivity.this;
        // findViews must run first. initSearch fills province_lv and cityListView and attaches the
        // editor listener, and requestNearbyMonks feeds nearbyAdapter, all of which findViews
        // creates.
        findViews();
        initSearch();
        requestNearbyMonks();
    }

    //初始化组件
    private void findViews() {
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.textview_12sp));
        Rect rect1 = new Rect();
        String key = getString(R.string.north);
        paint.getTextBounds(key, 0, key.length(), rect1);
        int height1 = rect1.height() + DensityUtils.dip2px(this, 85.0f);
        LinearLayout.LayoutParams rlps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1);

        //附近的法师
        findViewById(R.id.tv_more_nearby).setOnClickListener(this);
        recycler_nearby_monk = (RecyclerView) findViewById(R.id.recycler_nearby_monk);
        // Two rows laid out horizontally, so nearby masters scroll sideways in pairs. Nested
        // scrolling is switched off here and on resultRecycler so the enclosing layout handles
        // scrolling.
        recycler_nearby_monk.setLayoutManager(new GridLayoutManager(MonkSearchActivity.this, 2, GridLayoutManager.HORIZONTAL, false));
        recycler_nearby_monk.setNestedScrollingEnabled(false);
        nearbyAdapter = new NearbyMonkAdapter(context);
        recycler_nearby_monk.setAdapter(nearbyAdapter);

        // Sets up the pull-to-load container before the result list and its adapter are wired.
        initRefreshView();
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        locationText = (TextView) findViewById(R.id.tv_search_location);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_search_location);
        searchContentLayout = (LinearLayout) findViewById(R.id.ll_search_content);
        // Focus changes on the search box are handled by SearchFocusListener, which receives this
        // activity.
        et_search_content.setOnFocusChangeListener(new SearchFocusListener(MonkSearchActivity.this));
        search_back_rl = (RelativeLayout) findViewById(R.id.search_back_rl);
        emptyResultLayout = (LinearLayout) findViewById(R.id.monk_search_result_null_ll);
        tv_open_temple_share_chain = (TextView) findViewById(R.id.tv_open_temple_share_chain);
        resultRecycler = (RecyclerView) findViewById(R.id.monk_result_rv);
        // Declares that adapter changes never alter the RecyclerView's own size, letting it skip
        // re-measuring when rows change.
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        resultRecycler.setNestedScrollingEnabled(false);
        locationLayout.setOnClickListener(this);
        search_back_rl.setOnClickListener(this);
        tv_open_temple_share_chain.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        cityPanelLayout = (LinearLayout) findViewById(R.id.location_ll);
        province_lv = (ListView) findViewById(R.id.province_lv);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        cityListView = (ListView) findViewById(R.id.city_lv);
        // Giving the panel a listener makes it consume taps on its background. onClick has no case
        // for its id, so those taps do nothing.
        cityPanelLayout.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mlist = new ArrayList<MonksBaseInfo.MasterListEntity>();
        masterAdapter = new MasterSearchAdapter(mlist, context);
        // An XRefreshViewFooter serves as the load-more footer at the end of the result list.
        masterAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        resultRecycler.setAdapter(masterAdapter);

        historyFlowLayout = (FlowLayout) findViewById(R.id.history_search_flowlayout);
        hotFlowLayout = (FlowLayout) findViewById(R.id.hot_search_flowlayout);
        historyAndHotLayout = (LinearLayout) findViewById(R.id.temple_history_and_hot_search_ll);
        deleteHistoryImg = (ImageView) findViewById(R.id.delete_history_img);
        deleteHistoryImg.setOnClickListener(this);
        tv_no_more = (TextView) findViewById(R.id.tv_no_more);

        //展示历史记录
        showHistoryTags(historyFlowLayout);
        //添加热门搜索标签
        addHotTags(hotFlowLayout);
    }

    /**
     * 加载历史搜索记录
     *
     * @param flowLayout
     */
    private void showHistoryTags(FlowLayout flowLayout) {
        // History is one string under "monk_search_content", with entries joined by "#" and newest
        // first as saveSearchHistory writes them. Stored "a#b" adds tag a and then tag b, each
        // with type 1. When nothing is stored, the "no more" text replaces the flow layout.
        SharedPreferences sp = context.getSharedPreferences("monk_search_content_data_info", MODE_PRIVATE);
        String charHistory = sp.getString("monk_search_content", null);
        if (charHistory != null) {
            String[] string = charHistory.split("#");
            for (int i = 0; i < string.length; i++) {
                View view = createTagView(string[i], 1);
                flowLayout.addView(view);
            }
        } else {
            tv_no_more.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加热门搜索标签
     *
     * @param flowLayout
     */
    private void addHotTags(FlowLayout flowLayout) {
        // Hot tags are a fixed list of string resources, not loaded data. Each gets type 2 so
        // SearchSuggestionClickListener can tell it from a history tag.
        String[] defaultTags = {
                getString(R.string.jiangxi), getString(R.string.zhejiang), getString(R.string.jiangsu), getString(R.string.beijing), getString(R.string.shanghai),
                getString(R.string.hebei), getString(R.string.shanxi), getString(R.string.hunan), getString(R.string.liaoning), getString(R.string.hubei), getString(R.string.yunnan)
        };
        for (String tag : defaultTags) {
            View view = createTagView(tag, 2);
            flowLayout.addView(view);
        }
    }

    private void initSearch() {
        // The name must be set before loadProvinceData, because showCityList puts allRegionsEntry
        // first in the city rows and its adapter displays that name.
        allRegionsEntry.setN(getString(R.string.all_regions));
        loadProvinceData();
        // The keyboard's action key is handled by MonkSearchActionListener.
        et_search_content.setOnEditorActionListener(new MonkSearchActionListener(MonkSearchActivity.this));
    }

    private void requestNearbyMonks() {
        // With no network only a warning shows, and the loading message is never started.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        } else {
            //首先获取到经纬度
            showLoadingMessage(getString(R.string.loading_data));
            // Both credentials must be non-empty. Otherwise the loading message that was just
            // shown is hidden again and a warning appears.
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("userid", userid);
                // Coordinates come from LocationHelper's current location info. Page and limit are
                // fixed, so this asks only for the first 10 nearby masters.
                params.put("lng", LocationHelper.getInstance().getLocationInfo().latLng.longitude);
                params.put("lat", LocationHelper.getInstance().getLocationInfo().latLng.latitude);
                params.put("page", 1);
                params.put("limit", 10);
                // The response goes to MonkSearchNearbyCallback, which receives this activity.
                HttpHelper.request(HttpMethod.GET, context, "http://api.app.example/v4_user/find/near_master", params, new MonkSearchNearbyCallback(MonkSearchActivity.this));
            } else {
                hideLoading();
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            }
        }
    }

    /**
     * 创建下拉刷新View
     */
    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is enabled, and refresh and load-more events go to
        // MonkSearchRefreshListener with this activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new MonkSearchRefreshListener(MonkSearchActivity.this));
    }

    private void showCityList(List<ProvinceAndCity.CitylistEntity> list) {
        // A null list leaves the current city rows untouched.
        if (list == null) {
            return;
        } else {
            if (cityList != null) {
                cityList.clear();
            }
            // Rows are rebuilt as allRegionsEntry followed by the cities of list's first province,
            // so list must hold at least one province. A first province with 3 cities gives 4
            // rows.
            cityList.add(allRegionsEntry);
            cityList.addAll(list.get(0).getC());
            // A new SearchCityAdapter wraps the same cityList on every call.
            cityAdapter = new SearchCityAdapter(cityList, context);
            cityListView.setAdapter(cityAdapter);
        }
    }

    /**
     * 加载城市信息数据
     */
    private void loadProvinceData() {
        Gson gson = new Gson();
        list = new ArrayList<ProvinceAndCity.CitylistEntity>();
        // Three data sets are read for TYPE_LAND, TYPE_HK_TW and TYPE_ABROAD. A set whose JSON
        // parses to null is skipped, and the rest are appended in that order, which fixes each
        // province's position in province_lv.
        String landContent = CityDataLoader.readCityData(context, CityDataLoader.TYPE_LAND);
        String hktwContent = CityDataLoader.readCityData(context, CityDataLoader.TYPE_HK_TW);
        String abroadContent = CityDataLoader.readCityData(context, CityDataLoader.TYPE_ABROAD);
        ProvinceAndCity provinceAndCityForLand = gson.fromJson(landContent, ProvinceAndCity.class);
        ProvinceAndCity provinceAndCityForHKTW = gson.fromJson(hktwContent, ProvinceAndCity.class);
        ProvinceAndCity provinceAndCityForAbroad = gson.fromJson(abroadContent, ProvinceAndCity.class);
        if (provinceAndCityForLand != null) {
            list.addAll(provinceAndCityForLand.getCitylist());
        }
        if (provinceAndCityForHKTW != null) {
            list.addAll(provinceAndCityForHKTW.getCitylist());
        }
        if (provinceAndCityForAbroad != null) {
            list.addAll(provinceAndCityForAbroad.getCitylist());
        }
        provinceAdapter = new ProvinceAdapter(list, context);
        province_lv.setAdapter(provinceAdapter);
        // The city list starts out on the first province.
        showCityList(list);
        // Province and city taps go to listener classes that receive this activity.
        province_lv.setOnItemClickListener(new MonkSearchProvinceClickListener(MonkSearchActivity.this));
        cityListView.setOnItemClickListener(new MonkSearchCityClickListener(MonkSearchActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                String query = et_search_content.getText().toString().trim();
                // Blank input does nothing. Otherwise a new keyword search starts on page 1 with
                // mlist emptied first, so earlier results are not mixed in, and the tag area gives
                // way to the location button.
                if (query != null && !"".equals(query.trim())) {
                    page = 1;
                    isKeywordSearch = true;
                    isRegionSearch = false;
                    mlist.clear();
                    searchMasters(query, true, false);
                    historyAndHotLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.VISIBLE);
                }
                break;
            //地区搜索
            case R.id.rl_search_location:
                // Typed text is cleared. The panel only opens while hidden, so a second tap does
                // not replay the scale animation.
                et_search_content.setText("");
                if (View.GONE == cityPanelLayout.getVisibility()) {
                    showLocationPanel();
                    searchContentLayout.setVisibility(View.GONE);
                    et_search_content.setText("");
                }
                break;
            case R.id.search_back_rl:
                finish();
                break;
            case R.id.delete_history_img:
                // Clears the whole preferences file, not only the history key. Tag views already
                // added stay in historyFlowLayout, which is only hidden, and showHistoryTags runs
                // again only when findViews runs.
                SharedPreferences tag = context.getSharedPreferences("monk_search_content_data_info", MODE_PRIVATE);
                SharedPreferences.Editor editor = tag.edit();
                editor.clear();
                editor.commit();
                tv_no_more.setVisibility(View.VISIBLE);
                historyFlowLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_more_nearby:
                startActivity(new Intent(context, MoreNearMonkActivity.class));
                break;
            case R.id.tv_open_temple_share_chain:
                // Shares ApiConfig.SHARE_URL with a title and text from string resources, passing
                // "register" as the last argument.
                ShareUtils.shareLink(this, getString(R.string.welcome_register_in_our_app), getString(R.string.simple_introduction),
                        ApiConfig.SHARE_URL, "register");
                break;
            case R.id.tv_cancel:
                // Cancel closes the region panel without searching and brings the search content
                // back.
                cityPanelLayout.setVisibility(View.GONE);
                searchContentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Prepends labelName to the "#"-joined history unless it already matches an entry exactly.
     * With stored "a#b" and label "c", the builder holds "a#b", becomes "ca#b" after inserting "c"
     * at 0, then "c#a#b" after "#" goes in at index 1. With no history the result is just "c". The
     * number of entries is not capped.
     */
    void saveSearchHistory(String labelName) {
        StringBuilder currentTags = new StringBuilder();
        SharedPreferences tag = context.getSharedPreferences("monk_search_content_data_info", MODE_PRIVATE);
        String charHistory = tag.getString("monk_search_content", null);
        if (!TextUtils.isEmpty(charHistory)) {
            currentTags.insert(0, charHistory);
            String[] string = charHistory.split("#");
            for (int i = 0; i < string.length; i++) {
                if (labelName.equals(string[i])) {
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(charHistory)) {
            currentTags.insert(0, labelName);
        } else {
            currentTags.insert(0, labelName);
            currentTags.insert(labelName.length(), "#");
        }
        tag.edit().putString("monk_search_content", currentTags.toString()).commit();
    }

    private void showLocationPanel() {
        // The true argument makes child animations use the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);//层插补动画集合
        //首先是缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        //添加到集合
        animationSet.addAnimation(scaleAnimation);
        // The panel is made visible before the animation starts so the animation is drawn.
        cityPanelLayout.setVisibility(View.VISIBLE);
        cityPanelLayout.startAnimation(animationSet);
    }

    /**
     * 按关键字搜索法师
     */
    final void searchMasters(String query, final boolean isNewSearch, final boolean isFromProvince) {
        // Any search hides the nearby grid, and neither search method shows it again.
        recycler_nearby_monk.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            // Without access_token or userid no request is sent and the loading and empty-result
            // views are left as they were.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
                RequestParams parmas = new RequestParams();
                parmas.put("access_token", accessToken);
                parmas.put("userid", userid);
                // Keyword search sends type 1 with the text in searchmaster, paged by page at 10
                // per page. MonkSearchQueryCallback receives the query and both flags.
                parmas.put("page", page);
                parmas.put("limit", 10);
                parmas.put("type", 1);
                parmas.put("searchmaster", query);
                HttpHelper.request(HttpMethod.GET, context, "http://api.app.example/v3_user/master/search", parmas, new MonkSearchQueryCallback(MonkSearchActivity.this, query, isNewSearch, isFromProvince));
            }
        } else {
            // Offline, loading is hidden and a warning shows. The empty-result layout appears only
            // when no results are already on screen.
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            if (mlist == null || mlist.size() == 0) {
                emptyResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    final void searchMastersByRegion(String province, String city, final boolean isNewSearch, final boolean isFromProvince) {
        recycler_nearby_monk.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userid = sp.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
                RequestParams parmas = new RequestParams();
                parmas.put("access_token", accessToken);
                parmas.put("userid", userid);
                // Region search sends type 2 with the province as given, paged by pageOfProvince
                // rather than page.
                parmas.put("page", pageOfProvince);
                parmas.put("limit", 10);
                parmas.put("type", 2);
                parmas.put("province", province);
                // Picking the all-regions row sends city "" for the chosen province, while a real
                // city name is sent unchanged.
                if (getString(R.string.all_regions).equals(city)) {
                    parmas.put("city", "");
                } else {
                    parmas.put("city", city);
                }
                HttpHelper.request(HttpMethod.GET, context, "http://api.app.example/v3_user/master/search", parmas, new MonkSearchPageCallback(MonkSearchActivity.this, isNewSearch, isFromProvince));
            }
        } else {
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
            if (mlist == null || mlist.size() == 0) {
                emptyResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that pending HttpHelper requests made with this activity
        // are cancelled once it is gone.
        HttpHelper.cancelRequests(this, true);
    }

    private View createTagView(String labelName, int type) {
        // Each tag is inflated without a parent, so its layout params come from the flow layout
        // when it is added.
        View view = LayoutInflater.from(MonkSearchActivity.this).inflate(R.layout.temple_or_monk_flow_text, null);
        TextView textView = (TextView) view.findViewById(R.id.temple_or_monk_flow_tv);
        textView.setText(labelName);
        // Type 1 marks a history tag and type 2 a hot tag. The listener also gets the label text
        // and this activity.
        textView.setOnClickListener(new SearchSuggestionClickListener(MonkSearchActivity.this, type, labelName));
        return view;
    }

    /**
     * 点击其他地方，输入框失去焦点，并且隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down outside the focused search box, the keyboard is hidden, the box loses
        // focus and the location button reappears. The event still goes through normal dispatch,
        // so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {     //强制隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                et_search_content.clearFocus();
                locationLayout.setVisibility(View.VISIBLE);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go straight to the window and then to onTouchEvent if no view consumed
        // them, matching Activity's default path for events that are not touch-down.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. A null or non-EditText focus returns false.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        boolean isInSide = false;
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For a
            // box at left 20 with width 300, x values 20 and 320 are outside and 21 is inside.
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                isInSide = false;
            } else {
                //点击的是EditText以外的任意区域
                isInSide = true;
            }
        }
        return isInSide;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session analytics are reported under the class's simple name, and onPause must
        // end what onResume starts.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
