/*
 * Shows two three-column grids of temples, a nearby set and a popular set, inside a
 * pull-to-refresh container, with search buttons and "more" links that open other activities.
 * initView inflates the layout, wires the views, creates empty adapters, then either starts a
 * refresh when the network is up or, offline, fills the grids from JSON saved in shared
 * preferences. requestNearby and requestHot each send a GET request with the saved token and user
 * id and hand the reply to a callback that holds this fragment and the refresh flag. onResume and
 * onPause report page start and end to Umeng analytics.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MonkSearchActivity;
import com.seltaria.androidapp.activitys.MoreTempleActivity;
import com.seltaria.androidapp.activitys.TempleSearchActivity;
import com.seltaria.androidapp.adapter.NearTempleAdapter;
import com.seltaria.androidapp.adapter.TempleAdapter;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TempleFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private View rootView;
    private TextView hotTitle;
    private TextView nearbyTitle;
    private RecyclerView hotRecycler;
    private RecyclerView nearbyRecycler;
    /**
     * Page number sent by requestHot; it starts at 1.
     */
    private int hotPage = 1;
    Context context;
    /**
     * Built with this fragment; loadCachedData sends it message 0 after the offline cache load.
     */
    Handler handler = new CarouselHandler(this);
    List<TempleHotInfo.TempleListEntity> hotList;
    List<TempleNearInfo.TempleListEntity> nearbyList;
    TempleAdapter hotAdapter;
    NearTempleAdapter nearbyAdapter;
    XRefreshView refreshView;
    /**
     * Chooses, when offline, between reading cached data and showing a "connect network" snackbar.
     */
    private boolean useCache = true;
    int loadCount = 0;   //加载完成的个数
    private TextView moreNearby;
    private TextView moreHot;

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = getContext();
        rootView = View.inflate(context, R.layout.fragment_temple, null);
        setContentView(rootView);
        initViews(rootView);
        createAdapters();
        loadCachedData();
    }

    /**
     * Starts both grids on empty lists, so they render with nothing until a request or the cache
     * fills them.
     */
    private void createAdapters() {
        hotList = new ArrayList<>();
        nearbyList = new ArrayList<>();
        hotAdapter = new TempleAdapter(hotList, context);
        nearbyAdapter = new NearTempleAdapter(nearbyList, context);
        hotRecycler.setAdapter(hotAdapter);
        nearbyRecycler.setAdapter(nearbyAdapter);
    }

    /**
     * Both recyclers get the same fixed height, worth two rows: each row is the 12sp text height
     * of the north string plus 85dp. For example, with text 16px tall and a density of 3 (85dp =
     * 255px), the height is (16 + 255) * 2 = 542px.
     */
    private void initViews(View view) {
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(R.dimen.textview_12sp));

        Rect nearPaint = new Rect();
        paint.getTextBounds(context.getString(R.string.north), 0, context.getString(R.string.north).length(), nearPaint);

        int height = (nearPaint.height() + DensityUtils.dip2px(getActivity(), 85.0F)) * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, height);

        // Runs before the recyclers are looked up, so refreshView is ready for loadCachedData.
        initRefresh(view);

        nearbyRecycler = (RecyclerView) view.findViewById(R.id.temple_nearby_recyclerViewId);
        nearbyRecycler.setLayoutParams(lp);

        hotRecycler = (RecyclerView) view.findViewById(R.id.temple_hot_recyclerViewId);
        hotRecycler.setLayoutParams(lp);

        nearbyTitle = (TextView) findViewById(R.id.temple_nearby_show_title);
        hotTitle = (TextView) findViewById(R.id.temple_hot_show_title);

        findViewById(R.id.search_temple_img).setOnClickListener(this);
        findViewById(R.id.search_monk_img).setOnClickListener(this);

        // Fixed size holds because the height is set explicitly above.
        nearbyRecycler.setHasFixedSize(true);
        hotRecycler.setHasFixedSize(true);

        // Three columns, vertical, matching the two-row height and the six items each request asks
        // for.
        setupGrid(nearbyRecycler, 3, false);
        setupGrid(hotRecycler, 3, false);

        moreNearby = (TextView) view.findViewById(R.id.tv_more_nearby);
        moreHot = (TextView) view.findViewById(R.id.tv_more_hot);
        moreNearby.setOnClickListener(this);
        moreHot.setOnClickListener(this);
    }

    /**
     * Pull-up loading is turned off, so only pull-down refresh reaches the listener. Horizontal
     * movement is allowed so sideways swipes are not taken as pulls.
     */
    private void initRefresh(View view) {
        refreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new TempleRefreshListener(this));
    }

    /**
     * Does nothing if either saved credential is missing or empty, so an unsigned user triggers no
     * request and no callback. It always asks for page 1 with six items near the longitude and
     * latitude from LocationHelper.
     */
    void requestNearby(final boolean refresh) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String userId = preferences.getString("userid", null);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("userid", userId);
        params.put("lng", LocationHelper.getInstance().getLocationInfo().latLng.longitude);
        params.put("lat", LocationHelper.getInstance().getLocationInfo().latLng.latitude);
        params.put("page", 1);
        params.put("limit", 6);

        final String TEMPLE_NEARBY_URL = "https://api.app.example/v4_user/find/near_temple";     //请求周边寺庙
        HttpHelper.request(HttpMethod.GET, context, TEMPLE_NEARBY_URL, params,
                new NearbyTempleCallback(this, refresh));
    }

    /**
     * Same credential check as requestNearby. It asks for six items of the current hotPage.
     */
    void requestHot(final boolean refresh) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        String userId = preferences.getString("userid", null);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("userid", userId);
        params.put("page", hotPage);
        params.put("limit", 6);
        final String TEMPLE_HOT_URL = "http://api.app.example/v3_user/temple/hot";   //请求热门寺庙
        HttpHelper.request(HttpMethod.GET, context, TEMPLE_HOT_URL, params,
                new HotTempleCallback(this, refresh));
    }

    /**
     * The second argument is passed to GridLayoutManager as its span count, so 3 gives three
     * columns. The boolean only picks the direction: true gives horizontal and false gives
     * vertical. Nested scrolling is off so the grid scrolls with the outer refresh view instead of
     * on its own.
     */
    private void setupGrid(RecyclerView mRecyclerView, int orientation, boolean reverseLayout) {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, orientation);
        if (reverseLayout) {
            mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        } else {
            mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        }
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * With a network it only starts the refresh view's refresh, which reaches the listener set in
     * initRefresh. Otherwise it reads the cache or warns the user.
     */
    private void loadCachedData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshView.startRefresh();
        } else {
            if (useCache) {
                SharedPreferences hotSp = context.getSharedPreferences("temple_fragment_data_info", Context.MODE_PRIVATE);
                String HOT_DATA = hotSp.getString("temple_fragment_hot_data", null);
                // A missing or empty string is skipped, so a first launch without a network leaves
                // the grid empty.
                if (null != HOT_DATA && !"".equals(HOT_DATA)) {
                    TempleHotInfo hotInfo = new Gson().fromJson(HOT_DATA, TempleHotInfo.class);
                    if (hotInfo != null) {
                        // An empty or absent list is ignored. A non-empty one replaces the list
                        // reference, so a new adapter is built around it rather than notifying the
                        // old one.
                        if (hotInfo.getTemple_list() != null && hotInfo.getTemple_list().size() > 0) {
                            hotList = hotInfo.getTemple_list();
                            hotAdapter = new TempleAdapter(hotList, context);
                            hotRecycler.setAdapter(hotAdapter);
                        }
                    }
                }
                // Nearby data is kept in the same preferences file as the hot data, under its own
                // key.
                String NEARBY_DATA = hotSp.getString("temple_fragment_nearby_data", null);
                if (null != NEARBY_DATA && !"".equals(NEARBY_DATA)) {
                    TempleNearInfo nearbyInfo = new Gson().fromJson(NEARBY_DATA, TempleNearInfo.class);
                    if (nearbyInfo != null) {
                        if (nearbyInfo.getTemple_list() != null && nearbyInfo.getTemple_list().size() > 0) {
                            nearbyList = nearbyInfo.getTemple_list();
                            nearbyAdapter = new NearTempleAdapter(nearbyList, context);
                            nearbyRecycler.setAdapter(nearbyAdapter);
                        }
                    }
                }
                // Sent even when neither cache entry was usable.
                handler.sendEmptyMessage(0);
            } else {
                // Shown for 1.0 of the duration unit showWarningSnackbarTimed expects.
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_temple_img:
                startActivity(new Intent(context, TempleSearchActivity.class));
                break;
            case R.id.search_monk_img:
                startActivity(new Intent(context, MonkSearchActivity.class));
                break;
            case R.id.tv_more_nearby:
                // Both "more" links open the same activity and tell it which list to show through
                // the "type" extra, either "nearby" or "hot".
                Intent intent = new Intent(context, MoreTempleActivity.class);
                intent.putExtra("type", "nearby");
                startActivity(intent);
                break;
            case R.id.tv_more_hot:
                Intent intent2 = new Intent(context, MoreTempleActivity.class);
                intent2.putExtra("type", "hot");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the class's simple name, so the page start here and the page end in onPause are
        // paired under the same key.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
