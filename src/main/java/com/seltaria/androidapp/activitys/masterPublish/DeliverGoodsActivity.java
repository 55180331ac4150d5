/*
 * Shows one order and records its shipment. On start the activity reads the order id from the
 * intent, binds its views and fetches the order detail with the stored access token;
 * setTextViewContent renders one returned entry into the views. Confirming delivery posts the
 * courier company and tracking number for the same order. The contact button dials the buyer's
 * mobile number, or the landline if there is no mobile, once the call permission is granted.
 * Responses go to separate callback classes that are given this activity, and requests started
 * with this activity are cancelled in onDestroy.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.masterPublish.order.OrderDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class DeliverGoodsActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * Package-private fields such as context, orderDetail, the two logistics EditTexts and handler
     * can be read and written by the classes in this package that are given this activity: the
     * listener, the callbacks and the handler.
     */
    Context context;
    /**
     * Set once from the "orderid" extra, and stays null if the intent carries no such extra.
     */
    private String orderId;
    private RelativeLayout backLayout;
    private TextView titleTv;
    private TextView orderTitleTv;
    private ImageView productImg;
    private TextView orderNumberTv;
    private TextView priceTv;
    private TextView countTv;
    private TextView totalPriceTv;
    private TextView receiverTv;
    private TextView regionTv;
    private TextView addressTv;
    private TextView contactTv;
    private TextView timeTv;
    private TextView contactBuyerTv;
    /**
     * Read by callBuyer, which takes the buyer's numbers from its first api_list entry; nothing in
     * this class assigns it.
     */
    OrderDetailInfo orderDetail;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    EditText logisticsCompanyEt;
    EditText logisticsNumberEt;
    private TextView affirmDeliverTv;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_deliver_goods);
        context = this;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // Reads the order id from the launching intent. It must run before requestOrderDetail, which
        // sends orderId as a request parameter.
        readIntentExtras();
        // Views are bound before the detail request starts, so the response can be rendered into
        // them.
        initViews();

        requestOrderDetail();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderid");
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleTv = (TextView) findViewById(R.id.tv_head_view_title);

        orderTitleTv = (TextView) findViewById(R.id.tv_order_title);
        productImg = (ImageView) findViewById(R.id.iv_item_order_img);
        orderNumberTv = (TextView) findViewById(R.id.tv_item_order_number);
        priceTv = (TextView) findViewById(R.id.tv_item_order_price);
        countTv = (TextView) findViewById(R.id.tv_item_order_count);
        totalPriceTv = (TextView) findViewById(R.id.tv_item_order_total_price);

        receiverTv = (TextView) findViewById(R.id.tv_item_order_receive_people);
        regionTv = (TextView) findViewById(R.id.tv_item_order_provice_or_city);
        addressTv = (TextView) findViewById(R.id.tv_item_order_address);
        contactTv = (TextView) findViewById(R.id.tv_item_deliver_contact);
        timeTv = (TextView) findViewById(R.id.tv_item_order_time);
        contactBuyerTv = (TextView) findViewById(R.id.tv_item_contact_buyer);
        backLayout.setOnClickListener(this);

        logisticsCompanyEt = (EditText) findViewById(R.id.tv_show_order_logistics_company);
        logisticsNumberEt = (EditText) findViewById(R.id.et_order_logistics_number);
        affirmDeliverTv = (TextView) findViewById(R.id.tv_affirm_deliver_goods);


        affirmDeliverTv.setOnClickListener(this);
        // Focus changes on the company field go to DeliverGoodsFocusListener, which is handed this
        // activity and so can reach queryLogisticsInfo and the package-private fields.
        logisticsCompanyEt.setOnFocusChangeListener(new DeliverGoodsFocusListener(DeliverGoodsActivity.this));
    }

    /**
     * Posts a tracking number to the shipper-name endpoint with the stored access token, and the
     * reply goes to DeliverLogisticsCallback. Without a network it only warns and shows no loading
     * indicator. With no saved token it warns and hides the indicator it has just shown.
     */
    void queryLogisticsInfo(String number) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // The loading indicator is shown through showLoadingMessage. Every path that makes no
            // request has to call hideLoading itself.
            showLoadingMessage(getString(R.string.loading_data));

            SharedPreferences settings = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            String accessToken = settings.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken)) {
                String url = "https://api.service-host.example/v6_international/Dynamic/getShipperName";
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("wuliu_order", number);
                HttpHelper.request(HttpMethod.POST, context, url, params, new DeliverLogisticsCallback(DeliverGoodsActivity.this));
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
            }
        }
    }

    /**
     * Fetches the detail of orderId with a GET and hands the response to
     * DeliverOrderDetailCallback. It has the same three outcomes as queryLogisticsInfo. The one
     * difference is that a missing token also posts message 1001 to handler after 1.2 s, and
     * DeliverGoodsHandler decides what that message does.
     */
    private void requestOrderDetail() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            showLoadingMessage(getString(R.string.loading_data));

            SharedPreferences settings = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            String accessToken = settings.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken)) {
                String url = "https://api.service-host.example/v2_master/dynamic/order_detail";
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("orderid", orderId);
                HttpHelper.request(HttpMethod.GET, context, url, params, new DeliverOrderDetailCallback(DeliverGoodsActivity.this));
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                handler.sendEmptyMessageDelayed(1001, 1200L);
                hideLoading();
            }
        }
    }

    /**
     * Field initializer: it runs before initPage, so the handler already exists when
     * requestOrderDetail may post to it.
     */
    Handler handler = new DeliverGoodsHandler(this);

    /**
     * Renders one api_list entry into the order card. It also attaches the contact-buyer listener,
     * so callBuyer cannot run before an entry has been rendered.
     */
    void setTextViewContent(OrderDetailInfo.ApiListBean apiListBean) {
        orderTitleTv.setText(getString(R.string.gift_name, apiListBean.getGiftName()));
        loadAvatar(productImg, apiListBean.getImg());
        orderNumberTv.setText(getString(R.string.order_number, apiListBean.getOrderNumber()));
        priceTv.setText(getString(R.string.unit_price, apiListBean.getGiftPrice()));
        // Drops everything from the first dot in the quantity, so "3.00" gives indexOf 1 and shows
        // "3". A value without a dot, or an empty one, is passed on unchanged.
        if (!TextUtils.isEmpty(apiListBean.getGiftAmout()) && apiListBean.getGiftAmout().contains(".")) {
            int end = apiListBean.getGiftAmout().indexOf(".");
            String unitCount = apiListBean.getGiftAmout().substring(0, end);
            countTv.setText(getString(R.string.unit_count, unitCount));
        } else {
            countTv.setText(getString(R.string.unit_count, apiListBean.getGiftAmout()));
        }
        // The total is rounded half-up to two places, so "12.5" is shown as 12.50 and "7.125" as
        // 7.13.
        BigDecimal bd = new BigDecimal(AppUtils.parseDoubleSafe(apiListBean.getTotalPrice()));
        totalPriceTv.setText(getString(R.string.total_price, bd.setScale(2, BigDecimal.ROUND_HALF_UP)));

        receiverTv.setText(getString(R.string.consignee, apiListBean.getUserName()));
        regionTv.setText(apiListBean.getUserProvince() + "  " + apiListBean.getUserCity());
        addressTv.setText(apiListBean.getUserAddress());
        // The mobile number is used before the landline; if both are empty, contactTv keeps its
        // previous text.
        if (!TextUtils.isEmpty(apiListBean.getUserMobile())) {
            contactTv.setText(getString(R.string.phone_number, apiListBean.getUserMobile()));
        } else if (!TextUtils.isEmpty(apiListBean.getUserPhone())) {
            contactTv.setText(getString(R.string.phone_number, apiListBean.getUserPhone()));
        }
        contactBuyerTv.setOnClickListener(this);
        String time = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(apiListBean.getOrderTime()));
        timeTv.setText(time);
    }

    /**
     * Builds the image address. An empty name gives "", a value starting with "http" is used as it
     * is, and any other value is treated as relative, so "goods/a.png" becomes IMAGE_BASE_URL +
     * "goods/a.png".
     */
    private void loadAvatar(ImageView imageView, String imageUrl) {
        String url = "";
        if (TextUtils.isEmpty(imageUrl))
            url = "";
        else if (imageUrl.startsWith("http")) {
            url = imageUrl;
        } else {
            url = ApiConfig.IMAGE_BASE_URL + imageUrl;
        }

        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Posts the company and tracking number for orderId, and DeliverGoodsCallback handles the
     * result. Unlike the two fetches, it shows no loading message here.
     */
    private void deliverGoods(String company, String number) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences settings = context.getSharedPreferences(
                    "user_info", Context.MODE_PRIVATE);
            String accessToken = settings.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken)) {
                String url = "https://api.service-host.example/v2_master/dynamic/deliver_goods";
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("orderid", orderId);
                params.put("company", company);
                params.put("logistics_number", number);
                HttpHelper.request(HttpMethod.POST, context, url, params, new DeliverGoodsCallback(DeliverGoodsActivity.this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_item_contact_buyer:
                callBuyer();
                break;
            // A blank tracking number gets a warning. The delivery request is sent only when the
            // company field is filled in as well.
            case R.id.tv_affirm_deliver_goods:
                String company = logisticsCompanyEt.getText().toString();
                String number = logisticsNumberEt.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_tracking_no), 1.0);
                } else {
                    if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(number)) {
                        deliverGoods(company, number);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dials the first api_list entry's mobile number, or its landline if there is no mobile. When
     * checkCallPermission returns false nothing is dialled here; onRequestPermissionsResult calls
     * this again once request 10001 comes back granted.
     */
    private void callBuyer() {
        String buyerPhone = "";
        if (!TextUtils.isEmpty(orderDetail.getApi_list().get(0).getUserMobile())) {
            buyerPhone = orderDetail.getApi_list().get(0).getUserMobile();
        } else if (!TextUtils.isEmpty(orderDetail.getApi_list().get(0).getUserPhone())) {
            buyerPhone = orderDetail.getApi_list().get(0).getUserPhone();
        }
        if (!TextUtils.isEmpty(buyerPhone)) {
            if (PermissionUtils.checkCallPermission(context)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + buyerPhone));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Request code 10001 may carry one or two results, or none if cancelled. Each one returned must
     * be granted before the call is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            // For example, {GRANTED} and {GRANTED, GRANTED} retry the call, while {} or {GRANTED,
            // DENIED} show the rejection message.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                callBuyer();
            } else {
                PermissionUtils.showPermissionDenied(context, getString(R.string.reject_phone));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the class's simple name, so each onPageStart here
        // is matched by the onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HttpHelper requests tied to this activity, which is the context every
        // request here is started with.
        HttpHelper.cancelRequests(this, true);
    }

}
