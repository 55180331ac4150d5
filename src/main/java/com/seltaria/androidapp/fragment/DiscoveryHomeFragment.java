/*
 * Builds the discovery tab. initView binds views, derives sizes from screen width and shows cached
 * data. Pull-to-refresh then fetches fresh data through refreshData. Sections are prepared in two
 * steps that share itemViews and apiList: startPosintLoading inflates views off the main thread in
 * addSectionIfNotEmpty, and addSection later fills and attaches them on the main thread. Banner
 * taps, marquee taps and "more" buttons all end in onClick, onPageClick or openUrl, which pick the
 * target screen from the section type or from substrings of the URL.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.DiscoverSearchResult2Activity;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.activitys.GiftSortActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.adapter.DadeshuoAdapter;
import com.seltaria.androidapp.adapter.DiscoveryAdapter;
import com.seltaria.androidapp.adapter.DiscoveryExercisePagerAdapter;
import com.seltaria.androidapp.adapter.DiscoveryListAdapter;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.BannerViewPager;
import com.seltaria.androidapp.view.VerticalMarqueeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Discovery tab that lays out up to six content sections in the server-given order, plus a banner
 * and an advertisement marquee. It shows the cached response first and then replaces it after a
 * network refresh.
 */
public class DiscoveryHomeFragment extends BaseFragment implements View.OnClickListener, BannerViewPager.OnPageClickListener {
    /**
     * Set in initView and also used by the worker thread in addSectionIfNotEmpty.
     */
    private LayoutInflater inflater;
    /**
     * Package-private, so classes in this package that are given the fragment can reach it.
     */
    XRefreshView refreshView;
    LinearLayout container;
    /**
     * These sizes are all set in initDimensions and are zero before it runs.
     */
    private int cardWidth;
    /**
     * Read only to derive activityWidth.
     */
    private int listWidth;
    private int giftSize;
    private int activityWidth;
    private int newsSize;
    private int voiceSize;
    private int screenWidth;

    private BannerViewPager banner;
    private RelativeLayout notifyLayout;
    private VerticalMarqueeLayout<DiscoveryInfo.ApiListBean.AdvertisementBean> marqueeLayout;
    /**
     * Maps a section type to its prepared view. The worker thread writes it, addSection reads it,
     * and each startPosintLoading call replaces it.
     */
    private Map<String, View> itemViews;
    private XScrollView scrollView;
    /**
     * Holds the "discovery_data" store read by loadCachedData.
     */
    SharedPreferences prefs;
    /**
     * Keeps the last non-empty slider list, so an empty list later leaves the old entries for
     * onPageClick.
     */
    private List<DiscoveryInfo.ApiListBean.SliderBean> sliders;
    /**
     * Current data for the sections. It must be non-null before startPosintLoading or addSection
     * runs.
     */
    DiscoveryInfo.ApiListBean apiList;
    /**
     * True until the marquee has been built once. Later data only swaps the items, so the marquee
     * is never built or started twice.
     */
    private boolean notifyInitialized = true;

    // Handler for processing UI messages
    Handler handler = new DiscoveryHandler(this);


    @Override
    protected void initView(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(activity);
        // Inflated without a parent and then handed to setContentView.
        View rootView = inflater.inflate(R.layout.fragment_discovery, null);
        setContentView(rootView);

        bindViews(rootView);
        initDimensions();
        loadCachedData();
    }

    /**
     * Fills the page from the last successful response stored by DiscoveryFetchCallback. The
     * cached path shows sections and advertisements but not sliders, so the banner stays as laid
     * out until a fetch succeeds.
     */
    private void loadCachedData() {
        prefs = activity.getSharedPreferences("discovery_data", Context.MODE_PRIVATE);
        String cachedData = prefs.getString("data", "");
        if (!TextUtils.isEmpty(cachedData)) {
            DiscoveryInfo info = new Gson().fromJson(cachedData, DiscoveryInfo.class);
            // Uses the same acceptance rule as a network response: code 1 with a non-null
            // api_list. Any other cached content is ignored.
            if (info != null && info.getCode() == 1 && info.getApi_list() != null) {
                apiList = info.getApi_list();
                // Sections are started before the advertisements, and both read the same cached
                // api_list.
                startPosintLoading();
                showAdvertisements(info.getApi_list().getAdvertisement());
            }
        }
    }

    /**
     * Fetches fresh discovery data. Without network, or without a stored token or user id, it
     * warns, ends the refresh animation and sends no request.
     */
    final void refreshData() {
        //noinspection ConstantConditions
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A missing value reads as an empty string, which the check below treats as absent.
        String token = sharedPreferences.getString("access_token", "");
        String userid = sharedPreferences.getString("userid", "");
        if (!NetworkUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(token) || TextUtils.isEmpty(userid)) {
            AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
            // Ends the pull-to-refresh state. Without this the spinner would stay, because no
            // callback will run.
            refreshView.stopRefresh();
            return;
        }
        // Both stored credentials go in the request parameters.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("userid", userid);
        // The result is handled by DiscoveryFetchCallback, given this fragment.
        HttpHelper.request(
                HttpMethod.GET,
                activity,
                "https://api.shrineapp.example/v6_shrineapp/find/app_find",
                params,
                new DiscoveryFetchCallback(this)
        );
    }

    /**
     * An empty or null list hides the banner. A non-empty list is kept so onPageClick can map a
     * page index back to its slider.
     */
    void showSliders(List<DiscoveryInfo.ApiListBean.SliderBean> slider) {
        if (slider != null && slider.size() > 0) {
            sliders = slider;
            banner.setVisibility(View.VISIBLE);
            // Only the image of each slider is passed to the banner. Click targets stay in
            // sliders.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < slider.size(); i++) {
                list.add(slider.get(i).getImg());
            }
            // Image URLs are passed in slider order, so page i corresponds to sliders.get(i).
            banner.setImages(list, 3);

        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null list hides the notice row but leaves the marquee built, so a later
     * non-empty list only needs replaceItems.
     */
    void showAdvertisements(List<DiscoveryInfo.ApiListBean.AdvertisementBean> advertisement) {
        if (advertisement != null && advertisement.size() > 0) {
            notifyLayout.setVisibility(View.VISIBLE);
            if (notifyInitialized) {
                // The marquee is built once, with an adapter that gets this fragment and the
                // marquee layout.
                marqueeLayout.setItems(advertisement, R.layout.discovery_notify_roll_layout)
                        .setItemAdapter(new AdvertisementMarqueeAdapter(this, Objects.requireNonNull(marqueeLayout)))
                        .build();
                marqueeLayout.startScroll();
                notifyInitialized = false;
            } else {
                marqueeLayout.replaceItems(advertisement);
            }

        } else {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires apiList to be set. Each call replaces itemViews, and a null posint leaves the old
     * sections on screen.
     */
    final void startPosintLoading() {
        // Section views are inflated on a worker thread and attached later by the handler.
        DiscoveryInfo.ApiListBean.PosintBean posint = apiList.getPosint();
        // A null posint starts no thread and leaves itemViews unchanged.
        if (posint != null) {
            // Capacity 6 matches the six posint slots. Only non-empty types are put in.
            itemViews = new HashMap<>(6);
            // Each call starts its own thread.
            new Thread(new PosintLoader(this, posint)).start();
        }

    }


    /**
     * Runs on the main thread and attaches the view prepared for the section type. A type with no
     * prepared view, including an empty or unknown type, adds nothing.
     */
    void addSection(String id) {
        // A type with no entry in itemViews returns null here.
        View itemView = itemViews.get(id);
        if (itemView != null) {
            TextView itemTitle = itemView.findViewById(R.id.item_discovery_title);
            TextView itemSubtitle = itemView.findViewById(R.id.item_discovery_hint);
            RecyclerView itemRecycler = itemView.findViewById(R.id.item_discovery_recycler);
            ViewPager itemViewpager = itemView.findViewById(R.id.item_discovery_viewPager);

            // Keeps three pages on each side alive, and the 20 px margin separates neighbouring
            // cards.
            itemViewpager.setOffscreenPageLimit(3);
            itemViewpager.setPageMargin(20);
            // The page change listener is given the pager it was set on.
            itemViewpager.setOnPageChangeListener(new MarginPageListener(this, itemViewpager));

            // A new adapter is made for each section. The activity, dadeshuo and temple cases
            // never use it.
            DiscoveryListAdapter adapter = new DiscoveryListAdapter(activity);

            // Either may be null. Titles then fall back to string resources, and subtitles fall
            // back to empty text.
            DiscoveryInfo.ApiListBean.TitleBean title = apiList.getTitle();
            DiscoveryInfo.ApiListBean.SubtitleBean subtitle = apiList.getSubtitle();

            // Each case appends to container, so sections appear in the order addSection is
            // called.
            switch (id) {
                case "news":
                    itemViewpager.setVisibility(View.GONE);
                    // The news list uses newsSize and a single column, so each item takes a full
                    // row.
                    adapter.configure(newsSize, "news");
                    adapter.addItems(apiList.getNews());
                    itemSubtitle.setText(subtitle != null ? subtitle.getNews() : "");
                    itemTitle.setText(title != null ? title.getNews() : activity.getString(R.string.news));
                    itemRecycler.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
                    itemRecycler.setAdapter(adapter);
                    container.addView(itemView);
                    break;
                case "voice":
                    itemViewpager.setVisibility(View.GONE);
                    // Voice items are sized with newsSize, not voiceSize. They are placed four per
                    // row.
                    adapter.configure(newsSize, "voice");
                    adapter.addItems(apiList.getVoice());
                    itemSubtitle.setText(subtitle != null ? subtitle.getVoice() : "");
                    itemTitle.setText(title != null ? title.getVoice() : activity.getString(R.string.voice));
                    itemRecycler.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
                    itemRecycler.setAdapter(adapter);
                    container.addView(itemView);
                    break;
                case "activity":
                    //noinspection SuspiciousNameCombination
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) itemViewpager.getLayoutParams();
                    // The pager height follows screen width. For example, a 1080 px screen gives
                    // (int)(1.05 * 1080) = 1134 px.
                    layoutParams3.height = (int) (1.05 * screenWidth);
                    itemViewpager.setLayoutParams(layoutParams3);

                    itemRecycler.setVisibility(View.GONE);

                    // The activity pager gets activityWidth, which equals listWidth.
                    itemViewpager.setAdapter(new DiscoveryExercisePagerAdapter(activity, apiList.getActivity(), activityWidth));
                    itemSubtitle.setText(subtitle != null ? subtitle.getActivity() : "");
                    itemTitle.setText(title != null ? title.getActivity() : activity.getString(R.string.activity));
                    container.addView(itemView);
                    break;
                case "gift":
                    itemViewpager.setVisibility(View.GONE);

                    // Gifts use giftSize and, like voice, four items per row.
                    adapter.configure(giftSize, "gift");
                    adapter.addItems(apiList.getGift());
                    itemSubtitle.setText(subtitle != null ? subtitle.getGift() : "");
                    itemTitle.setText(title != null ? title.getGift() : activity.getString(R.string.gift));
                    itemRecycler.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
                    itemRecycler.setAdapter(adapter);
                    container.addView(itemView);
                    break;
                case "dadeshuo":
                    //noinspection SuspiciousNameCombination
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) itemViewpager.getLayoutParams();
                    // The dadeshuo pager uses a fixed 150 dp height, not a height tied to screen
                    // width.
                    layoutParams1.height = DensityUtils.dip2px(activity, 150);
                    itemViewpager.setLayoutParams(layoutParams1);

                    itemRecycler.setVisibility(View.GONE);

                    // The dadeshuo list goes directly to DadeshuoAdapter with no size argument.
                    itemViewpager.setAdapter(new DadeshuoAdapter(activity, apiList.getDadeshuo()));
                    itemSubtitle.setText(subtitle != null ? subtitle.getDadeshuo() : "");
                    itemTitle.setText(title != null ? title.getDadeshuo() : activity.getString(R.string.dadeshuo));
                    container.addView(itemView);
                    break;
                case "temple":
                    itemRecycler.setVisibility(View.GONE);
                    //noinspection SuspiciousNameCombination
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) itemViewpager.getLayoutParams();
                    // The temple pager height is (int)(0.85 * screenWidth). For example, 1080 px
                    // gives 918 px.
                    layoutParams2.height = (int) (0.85 * screenWidth);
                    itemViewpager.setLayoutParams(layoutParams2);
                    // Temple cards are sized with cardWidth, screen width minus 30 dp.
                    itemViewpager.setAdapter(new DiscoveryAdapter(activity, apiList.getTemple(), cardWidth, "temple"));
                    itemSubtitle.setText(subtitle != null ? subtitle.getTemple() : "");
                    itemTitle.setText(title != null ? title.getTemple() : activity.getString(R.string.temple));

                    container.addView(itemView);
                    break;
            }
        }
    }

    /**
     * Runs on the PosintLoader worker thread. It inflates a section view only when the matching
     * list is non-null and non-empty. Unknown types still get a view, but addSection ignores them.
     */
    void addSectionIfNotEmpty(String type, DiscoveryInfo.ApiListBean apiList) {
        // A null type prepares nothing.
        if (type == null) return;
        // Starts true, so a type that matches no branch below still gets a view.
        boolean should = true;
        if (type.equals("news")) {
            if (apiList.getNews() == null || apiList.getNews().size() == 0) {
                should = false;
            }
        } else if (type.equals("voice")) {
            if (apiList.getVoice() == null || apiList.getVoice().size() == 0) {
                should = false;
            }
        } else if (type.equals("activity")) {
            if (apiList.getActivity() == null || apiList.getActivity().size() == 0) {
                should = false;
            }
        } else if (type.equals("gift")) {
            if (apiList.getGift() == null || apiList.getGift().size() == 0) {
                should = false;
            }
        } else if (type.equals("dadeshuo")) {
            if (apiList.getDadeshuo() == null || apiList.getDadeshuo().size() == 0) {
                should = false;
            }
        } else if (type.equals("temple")) {
            if (apiList.getTemple() == null || apiList.getTemple().size() == 0) {
                should = false;
            }
        }

        if (should) {
            // Inflated without a parent on the worker thread. It is attached later by addSection.
            View itemView = inflater.inflate(R.layout.item_discovery, null);
            TextView more = itemView.findViewById(R.id.discovery_more);
            // Stores the section type and its data on the "more" button so onClick can open the
            // right list.
            more.setTag(R.id.gift_tag_first, type);
            more.setTag(R.id.gift_tag_second, apiList);
            more.setOnClickListener(this);
            RecyclerView itemRecycler = itemView.findViewById(R.id.item_discovery_recycler);
            // Nested scrolling is turned off so the grid scrolls with the outer XScrollView
            // instead of on its own.
            itemRecycler.setNestedScrollingEnabled(false);
            // Keyed by type, so a repeated type in posint replaces the earlier view.
            itemViews.put(type, itemView);
        }
    }

    /**
     * Derives sizes from screen width. For example, 1080 px gives giftSize = newsSize = 216 and
     * voiceSize = 259.
     */
    private void initDimensions() {
        screenWidth = DisplayUtils.getScreenWidth(activity);
        // cardWidth and listWidth come out equal: screen width minus 30 dp.
        cardWidth = screenWidth - DensityUtils.dip2px(activity, 30);
        listWidth = screenWidth - DensityUtils.dip2px(activity, 30);
        giftSize = (int) (screenWidth * 0.20);
        activityWidth = listWidth;
        newsSize = (int) (screenWidth * 0.20);
        voiceSize = (int) (screenWidth * 0.24);
    }

    private void bindViews(View rootView) {
        // Uses a local width so the banner can be sized before initDimensions sets the field.
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        this.banner = rootView.findViewById(R.id.discovery_banner);
        banner.setOnSingleTouchListener(this);
        // The banner is full width and 23% as tall. For example, 1080 px gives (int)(248.4) = 248
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth
                , (int) (screenWidth * 0.23));
        banner.setLayoutParams(params);

        notifyLayout = rootView.findViewById(R.id.rl_notify);
        marqueeLayout = rootView.findViewById(R.id.notify_marquee_layout);
        scrollView = rootView.findViewById(R.id.discovery_xscroll);

        refreshView = rootView.findViewById(R.id.discovery_xrefresh);
        // Only pull-down refresh is enabled. There is no pull-up loading.
        refreshView.setPullLoadEnable(false);
        // Horizontal moves are allowed while pulling, so the horizontal pagers inside can still be
        // swiped.
        refreshView.setMoveForHorizontal(true);
        // Auto refresh starts a fetch through DiscoveryHomeRefreshListener when the view is shown.
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new DiscoveryHomeRefreshListener(this));
        container = rootView.findViewById(R.id.discovery_linear);

        // The search icon shares onClick with the marquee and "more" buttons.
        rootView.findViewById(R.id.search_image).setOnClickListener(this);
    }

    // Scrolls back to the top and triggers a refresh.
    public void scrollToTopAndRefresh() {
        // Does nothing until bindViews has set both views.
        if (refreshView != null && scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
            refreshView.startRefresh();
        }
    }

    @Override
    public void onPageClick(int position) {
        // Ignores an index beyond the current slider list. This can happen if sliders were
        // replaced while the banner still shows old pages.
        if (sliders == null || position > sliders.size() - 1) return;
        DiscoveryInfo.ApiListBean.SliderBean slider = sliders.get(position);
        if (slider == null || TextUtils.isEmpty(slider.getUrl()))
            return;

        String url = slider.getUrl();
        if (TextUtils.isEmpty(url)) return;
        // Slider links go through the same routing as marquee links.
        openUrl(url);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the marquee texts, the search icon and every section's "more" button,
        // told apart by view id.
        switch (v.getId()) {
            case R.id.tv_notify_text1:
            case R.id.tv_notify_text2:
                // The tag is the AdvertisementBean set in AdvertisementMarqueeAdapter.bindItem. It
                // is null when the slot had no item.
                DiscoveryInfo.ApiListBean.AdvertisementBean advertisementBean = (DiscoveryInfo.ApiListBean.AdvertisementBean) v.getTag();
                String url = advertisementBean.getUrl();
                if (TextUtils.isEmpty(url)) return;
                openUrl(url);
                break;
            case R.id.search_image:
                startActivity(new Intent(activity, DiscoverSearchResult2Activity.class));
                break;
            case R.id.discovery_more:
                // Both tags were set in addSectionIfNotEmpty when the section view was inflated.
                String first = (String) v.getTag(R.id.gift_tag_first);
                DiscoveryInfo.ApiListBean clickedApiList = (DiscoveryInfo.ApiListBean) v.getTag(R.id.gift_tag_second);
                switch (first)
                {
                    case "activity": {
                        Intent intent = new Intent(activity, DiscoveryActivity.class);
                        // The "key" value selects which list DiscoveryActivity opens: 0 for news,
                        // 1 for voice, 3 for activity, 4 for temple.
                        intent.putExtra("key", 3);
                        startActivity(intent);
                        break;
                    }
                    case "voice": {
                        Intent intent = new Intent(activity, DiscoveryActivity.class);
                        intent.putExtra("key", 1);
                        startActivity(intent);
                        break;
                    }
                    case "news": {
                        Intent intent = new Intent(activity, DiscoveryActivity.class);
                        intent.putExtra("key", 0);
                        startActivity(intent);
                        break;
                    }
                    case "gift":
                        Intent intent = new Intent(activity, GiftSortActivity.class);
                        // Wraps the gift list as a JSON object under "giftList" for
                        // GiftSortActivity.
                        intent.putExtra("list", "{\"giftList\":" + new Gson().toJson(clickedApiList.getGift()) + "}");
                        // GiftSortActivity opens on the "all" label at position 0.
                        intent.putExtra("giftName", getString(R.string.all));
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        break;
                    case "temple": {
                        Intent intent1 = new Intent(activity, DiscoveryActivity.class);
                        intent1.putExtra("key", 4);
                        startActivity(intent1);
                        break;
                    }
                    // The dadeshuo list opens DadeshuoAskActivity with no extras.
                    case "dadeshuo":
                        startActivity(new Intent(activity, DadeshuoAskActivity.class));
                        break;
                }
                break;
        }
    }

    /**
     * A relative path is prefixed with ApiConfig.baseUrl. Only URLs matching Patterns.WEB_URL open
     * anything. The target screen depends on the first substring that matches, so the branch order
     * matters.
     */
    private void openUrl(String url) {
        // Any URL starting with "http", including "https", is kept as is. Everything else is
        // treated as a path under ApiConfig.baseUrl.
        if(!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        // A URL that does not match Patterns.WEB_URL opens nothing.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            // The id is the text after the last "/". For example, ".../news/42" gives "42", and a
            // trailing "/" gives an empty id.
            String id = "";
            if (!TextUtils.isEmpty(url))
                id = url.substring(url.lastIndexOf("/") + 1);
            // Checked first, so a URL containing both "news" and "activity" opens the news detail.
            if (url.contains("news")) {
                Intent intent = new Intent(activity, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", id);
                startActivity(intent);
            } else if (url.contains("activity")) {
                Intent intent = new Intent(activity, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "activity");
                startActivity(intent);
            } else if (url.contains("volunteer")) {
                Intent intent = new Intent(activity, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "volunteer");
                startActivity(intent);
            } else if (url.contains("gift/detail/")) {
                String[] idArray = url.split("/");
                Intent intent = new Intent(activity, KarmaDetailActivity.class);
                intent.putExtra("giftid", id);
                // The temple id is the second-to-last path segment. For example,
                // ".../gift/detail/7/15" gives templeid "7" and giftid "15".
                intent.putExtra("templeid", idArray[idArray.length - 2]);
                activity.startActivity(intent);
            } else if (url.contains("shrineapp.example/footer")) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.footprint));
                intent.putExtra("isShow",true);
                intent.putExtra("type", "footer");
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // Any other web URL opens in WebViewActivity with no title or type.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("isShow",true);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts here and is ended in onPause with the same class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner may be null if the view was never bound.
        if (banner != null) {
            // Stops the banner's auto scrolling once the view is gone.
            banner.stopAutoScroll();
        }
    }
}
