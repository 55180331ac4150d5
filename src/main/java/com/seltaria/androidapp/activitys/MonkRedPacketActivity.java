/*
 * Shows a monk's name, the temple's details and a paged list of group red packets in a one-column
 * grid. initPage reads monkName, templeid and masterid from the intent, binds the views and the
 * adapter, then calls loadData. loadData sets the title and sends two independent GET requests,
 * whose responses go to TempleInfoCallback and GroupRedPacketCallback. Paging state lives in page
 * and pageSize, and the refresh view has pull-up loading enabled with RedPacketRefreshListener
 * attached. loadAvatar and setTextOrEmpty are package-private helpers for filling views.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.MonkRedPacketGroupAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class MonkRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageLoader imageLoader;
    private TextView monkNameView;
    TextView websiteView;
    ImageView templeImage, moreImage;
    RelativeLayout introduceLayout;
    private RecyclerView redPacketList;
    XRefreshView refreshView;

    private String monkName, templeId, masterId;

    MonkRedPacketGroupAdapter redPacketAdapter;

    /**
     * While true, a tap on the introduction expands the website text to 100 lines; while false, a
     * tap shrinks it back to 2 lines. It starts as true.
     */
    private boolean expanded = true;

    /**
     * Page number sent with each list request, starting at 1; pageSize is sent as the limit for
     * each page.
     */
    int page = 1;
    private int pageSize = 10;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_monk_red_packet);
        context = this;
        imageLoader = ImageLoader.getInstance();

        // This reads the intent extras, which the requests below need.
        readIntentExtras();
        // loadData uses monkNameView and refreshView, so the views must be bound first.
        initViews();
        loadData();
    }

    private void readIntentExtras() {
        // Without an intent, all three values stay null, and loadRedPacketList then sends nothing
        // because masterId is empty.
        if (getIntent() != null) {
            monkName = getIntent().getStringExtra("monkName");
            templeId = getIntent().getStringExtra("templeid");
            masterId = getIntent().getStringExtra("masterid");
        }
    }

    private void initViews() {
        initRefreshView();
        findViewById(R.id.rl_back).setOnClickListener(this);
        monkNameView = (TextView) findViewById(R.id.tv_monk_name);
        websiteView = (TextView) findViewById(R.id.tv_temple_website);
        templeImage = (ImageView) findViewById(R.id.temple_Image);
        moreImage = (ImageView) findViewById(R.id.look_more_introduce_img);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_temple_introduce);
        introduceLayout.setOnClickListener(this);
        redPacketList = (RecyclerView) findViewById(R.id.rv_monk_red_packet_group);

        redPacketList.setHasFixedSize(true);
        // A grid with a span count of 1 lays the packets out as a single column.
        redPacketList.setLayoutManager(new GridLayoutManager(context, 1));
        redPacketList.setNestedScrollingEnabled(false);

        redPacketAdapter = new MonkRedPacketGroupAdapter(context);
        redPacketList.setAdapter(redPacketAdapter);
    }


    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new RedPacketRefreshListener(this));//下拉刷新回调
    }

    private void loadData() {

        if (!TextUtils.isEmpty(monkName)) {
            // The name is formatted into a string resource only when present; otherwise the
            // layout's own text stays.
            monkNameView.setText(getString(R.string.monk_realname_red_packet, monkName));
        }
        loadTempleInfo();
        loadRedPacketList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_temple_introduce:  //简介展开和收起
                if (expanded) {
                    websiteView.setMaxLines(100);
                    expanded = !expanded;
                    moreImage.setBackgroundResource(R.mipmap.common_img);
                } else {
                    websiteView.setMaxLines(2);
                    expanded = !expanded;
                    moreImage.setBackgroundResource(R.mipmap.more_img);
                }
                break;
        }
    }

    /**
     * 请求寺院信息
     */
    final void loadTempleInfo() {
        // Offline, this returns without any message. Online, it sends a request only when both the
        // token and the userid are stored.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", "");
        String userId = sharedPreferences.getString("userid", "");
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userId);
            params.put("templeid", templeId);

            HttpHelper.request(HttpMethod.GET, context, "https://api.appservice.example/v4_user/find/temple_info", params, new TempleInfoCallback(this));
        }
    }

    /**
     * 请求红包列表
     */
    final void loadRedPacketList() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, the load-more spinner is stopped and page steps back by one, never below 1:
            // page 3 becomes 2, and page 1 stays 1.
            refreshView.stopLoadMore();
            if (page > 1) page--;
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", "");
        // No userid is sent here; the request needs only the token and the masterId from the
        // intent, plus page and limit.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(masterId)) {
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("masterid", masterId);
            params.put("page", page);
            params.put("limit", pageSize);

            HttpHelper.request(HttpMethod.GET, context, "https://api.appservice.example/v6_seltaria/user/ground_redpaket_info", params, new GroupRedPacketCallback(this));
        }
    }

    void loadAvatar(ImageView avatarView, String imageUrl) {
        // A null or empty URL becomes an empty string. Values starting with http, which includes
        // https, pass through unchanged. Any other value is treated as a path under
        // ApiConfig.baseUrl and gets a resize query: a fill at 200 dp converted to pixels high,
        // and the full screen width wide.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = ApiConfig.baseUrl + imageUrl + "?x-oss-process=image/resize,m_fill,h_" + DensityUtils.dip2px(this, 200f) + ",w_" + DisplayUtils.getScreenWidth(this) + ",limit_0";
            }
        }
        imageLoader.displayImage(imageUrl, avatarView, ImageOptions.defaultOptions);
    }

    void setTextOrEmpty(TextView tv, String str) {
        // A null string is shown as empty text, so setText never receives null.
        tv.setText(str == null ? "" : str);
    }
}
