/*
 * Shows the shipping status of one gift order, taken from the "orderid" and "img" intent extras.
 * initPage reads the extras, binds the views and adapter, and then loadInitialData requests the
 * logistics record and loads the product image. The request needs both a stored access token and a
 * masterId, though only the token and the order id are sent. The reply goes to a response callback
 * that holds this activity. showLogistics turns the state code into a status label and fills in
 * the carrier and the tracking number. onDestroy cancels pending requests.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.OrderLogisticsAdapter;
import com.seltaria.androidapp.bean.masterPublish.order.OrderLogisticsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 查看物流信息页
 */

public class LookLogisticsActivity extends BaseFrameActivity implements View.OnClickListener {
    Context context;
    OrderLogisticsInfo logisticsInfo;
    OrderLogisticsAdapter adapter;
    private RelativeLayout backLayout;
    private RecyclerView recyclerView;
    private TextView statusView, companyView,numberView, titleView,phoneView;
    TextView noDataView;
    private ImageView productImage;
    private String orderId, imageUrl;
    private ImageLoader imageLoader;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_look_logistics);
        // The ImageLoader singleton is taken before loadInitialData, because loadAvatar uses
        // it.
        context = this;imageLoader = ImageLoader.getInstance();
        readIntentExtras();
        initViews();
        loadInitialData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // If there is no intent, both stay null. The request is then skipped and the image
            // view gets an empty URL.
            orderId =   getIntent().getStringExtra("orderid");
            imageUrl =   getIntent().getStringExtra("img");
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        productImage = (ImageView) findViewById(R.id.iv_item_order_img);
        statusView = (TextView) findViewById(R.id.tv_logistics_status);
        companyView = (TextView) findViewById(R.id.tv_logistics_company);
        numberView = (TextView) findViewById(R.id.tv_item_logistics_number);
        phoneView = (TextView) findViewById(R.id.tv_official_phoneNumber);
        noDataView = (TextView) findViewById(R.id.tv_logistics_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new OrderLogisticsAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    private void loadInitialData() {
        // The logistics request depends on the order id. The image load below runs either way.
        if (!TextUtils.isEmpty(orderId)) {
            loadLogistics(orderId);
        }
        loadAvatar(productImage, imageUrl);
    }

    private void loadLogistics(String orderId) { //加载物流信息
        // Only a snackbar is shown here. This page has no refresh view to stop.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences loginInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = loginInfo.getString("access_token", null);
            String masterId = loginInfo.getString("masterId", null);
            // Both values must be non-empty to send anything, but masterId is only checked and is
            // not put in the request.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(masterId)) {
                RequestParams entity = new RequestParams();
                entity.put("access_token", accessToken);
                // The order id is sent under the key "giftorderid".
                entity.put("giftorderid", orderId);
                HttpHelper.request(com.seltaria.androidapp.util.http.HttpMethod.GET, context, "https://api.sample-host.example/v5_user/user/gift_wuliu", entity, new LookLogisticsResponseCallback(this));
            }
        }
    }

    void showLogistics(OrderLogisticsInfo info) { // bind and show
            // State "2" shows on the way, "3" signed and "4" problem package. An empty state or
            // any other code leaves statusView's text unchanged.
            if (!TextUtils.isEmpty(info.getState())) {
                if (info.getState().equals("2")) {
                    setTextOrEmpty(statusView,getString(R.string.on_the_way),false);
                } else if (info.getState().equals("3"))  {
                    setTextOrEmpty(statusView,getString(R.string.signed),false);
                } else if (info.getState().equals("4")) {
                    setTextOrEmpty(statusView,getString(R.string.problem_package),false);
                }
            }
            // Carrier and tracking number are each written only when non-empty, each as the single
            // argument of its format string.
            if (!TextUtils.isEmpty(info.getWuliucorp()))
                setTextOrEmpty(companyView,getString(R.string.logistics_company,info.getWuliucorp()),false);
            if (!TextUtils.isEmpty(info.getWuliuid()))
                setTextOrEmpty(numberView,getString(R.string.logistics_number,info.getWuliuid()),false);
    }

    private void setTextOrEmpty(TextView view, String str, boolean hide) {
        // A null becomes an empty string, so the view is cleared instead of keeping its old text.
        view.setText(str != null? str: "");
    }

    private void loadAvatar(ImageView imageView, String imgUrl) {
        // A null or empty URL becomes "", so the loader always gets a non-null string.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else if (!imgUrl.startsWith("http")) {
            int dpValue = 80;
            // Width and height both take DensityUtils.dip2px(context, 80), so the requested image
            // is square at the same size in both directions.
            imgUrl = ApiConfig.IMAGE_BASE_URL+imgUrl+"?x-oss-process=image/resize,m_fill,w_"+ DensityUtils.dip2px(context,dpValue)+",h_"+DensityUtils.dip2px(context, dpValue)+",limit_0";
        }
       // Loads with the shared default display options from ImageOptions.
       imageLoader.displayImage(imgUrl, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        android.support.v4.app.FragmentActivity activity = this;
        // Page start and resume are reported under the simple class name, and onPause reports the
        // matching end and pause.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.support.v4.app.FragmentActivity activity = this;
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity, so the logistics reply does not reach a
        // destroyed page.
        HttpHelper.cancelRequests(this, true);
    }
}
