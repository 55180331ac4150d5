/*
 * Shows the detail of one order whose id arrives in the "orderid" intent extra. initPage reads the
 * extra, binds the views and requests the detail with the stored access token. A successful
 * response fills the screen from the first entry of the returned list and then arms the call
 * button. Without a token, the activity shows a warning and closes itself through finishHandler
 * after 1.2 s. Calling uses the receiver's mobile number, or the phone number when there is no
 * mobile, and only if the call permission check passes. A granted result for request 10001 retries
 * the call.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class CheckOrderDetailActivity extends BaseFrameActivity implements View.OnClickListener {
    Context context;
    //back
    private RelativeLayout backLayout;
    //title
    private TextView titleView;
    private TextView orderTitleView;
    private ImageView orderImage;
    private TextView orderNumberView;
    private TextView priceView;
    private TextView countView;
    private TextView totalPriceView;
    private TextView receiverView;
    private TextView regionView;
    private TextView addressView;
    private TextView phoneView;
    private TextView timeView;
    private TextView callButton;

    /**
     * Stays null when the activity was started without an intent or without the "orderid" extra;
     * it is still sent as the request's orderid.
     */
    private String orderId;
    /**
     * Set only by a successful response; callContact reads its first list entry again when the
     * user taps call.
     */
    OrderDetailInfo orderDetail;
    private ImageLoader imageLoader;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_check_order_detail);
        context = this;
        imageLoader = ImageLoader.getInstance();
        // The extra must be read before loadData so orderId is set, and the views must be bound
        // first so the response callback can fill them.
        readIntentExtras();
        initViews();
        loadData();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderid");
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        orderTitleView = (TextView) findViewById(R.id.tv_order_title);
        orderImage = (ImageView) findViewById(R.id.iv_item_order_img);
        orderNumberView = (TextView) findViewById(R.id.tv_item_order_number);
        priceView = (TextView) findViewById(R.id.tv_item_order_price);
        countView = (TextView) findViewById(R.id.tv_item_order_count);
        totalPriceView = (TextView) findViewById(R.id.tv_item_order_total_price);
        receiverView = (TextView) findViewById(R.id.tv_item_order_receive_people);
        regionView = (TextView) findViewById(R.id.tv_item_order_provice_or_city);
        addressView = (TextView) findViewById(R.id.tv_item_order_address);
        phoneView = (TextView) findViewById(R.id.tv_item_deliver_contact);
        timeView = (TextView) findViewById(R.id.tv_item_order_time);
        callButton = (TextView) findViewById(R.id.tv_item_contact_deliever);
        backLayout.setOnClickListener(this);
    }

    private void loadData() {
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        // Without a network the screen only shows a warning; no retry is scheduled and the
        // activity stays open.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences preferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            // An empty or missing token skips the request entirely and takes the closing path
            // below.
            if (!TextUtils.isEmpty(token)) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("access_token", token);
                requestParams.put("orderid", orderId);
                HttpHelper.request(HttpMethod.GET, context, "http://api.backend-service.example/v2_master/dynamic/order_detail", requestParams, new ResponseCallback2() {
                    @Override
                    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.rq_fails), 1.0);
                    }

                    @Override
                    public void onSuccess(int statusCode, String url, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            orderDetail = gson.fromJson(response, OrderDetailInfo.class);
                            if (orderDetail != null) {
                                // A result other than "1" shows the server's errorReason when
                                // there is one, otherwise a generic JSON error.
                                if (!TextUtils.isEmpty(orderDetail.getResult()) && "1".equals(orderDetail.getResult())) {
                                    // Only the first entry is displayed; an empty list leaves
                                    // every field with its layout text and never arms the call
                                    // button.
                                    if (orderDetail.getApi_list() != null && orderDetail.getApi_list().size() > 0) {
                                        showOrderDetail(orderDetail.getApi_list().get(0));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(orderDetail.getErrorReason())) {
                                        AppUtils.showWarningSnackbarTimed(context, orderDetail.getErrorReason(), 1.0);
                                    } else {
                                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.json_data_error), 1.0);
                                    }
                                }
                            } else {
                                AppUtils.showWarningSnackbarTimed(context, getString(R.string.json_data_error), 1.0);
                            }
                        } else {
                            AppUtils.showWarningSnackbarTimed(context, getString(R.string.nodata), 1.0);
                        }
                    }

                });
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
                hideLoading();
                // Message 1001 finishes the activity after 1.2 s, so the warning is visible
                // briefly before the screen closes.
                finishHandler.sendEmptyMessageDelayed(1001, 1200);
            }
        }
    }

    void showOrderDetail(OrderDetailInfo.ApiListBean apiListBean) {
        orderTitleView.setText(getString(R.string.gift_name, apiListBean.getGiftName()));
        loadAvatar(orderImage, apiListBean.getImg());
        orderNumberView.setText(getString(R.string.order_number, apiListBean.getOrderNumber()));
        priceView.setText(getString(R.string.unit_price, apiListBean.getGiftPrice()));
        // The amount is cut at the first dot without rounding: "3.00" shows as "3" and "2.9" as
        // "2"; values without a dot are shown unchanged.
        if (!TextUtils.isEmpty(apiListBean.getGiftAmout()) && (apiListBean.getGiftAmout().contains("."))) {
            int index = apiListBean.getGiftAmout().indexOf(".");
            String s = apiListBean.getGiftAmout().substring(0, index);
            countView.setText(getString(R.string.unit_count, s));
        } else {
            countView.setText(getString(R.string.unit_count, apiListBean.getGiftAmout()));
        }
        // The total is parsed with parseDoubleSafe and rounded half-up to two decimals, so "19.9"
        // shows as 19.90 and "7.456" as 7.46.
        BigDecimal bigDecimal = new BigDecimal(AppUtils.parseDoubleSafe(apiListBean.getTotalPrice()));
        totalPriceView.setText(getString(R.string.total_price, bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)));
        receiverView.setText(getString(R.string.consignee, apiListBean.getUserName()));
        regionView.setText(apiListBean.getUserProvince() + "  " + apiListBean.getUserCity());
        addressView.setText(apiListBean.getUserAddress());

        // The mobile number takes precedence over the phone number, the same order callContact
        // uses. If both are empty, the view keeps its layout text.
        if (!TextUtils.isEmpty(apiListBean.getUserMobile())) {
            phoneView.setText(getString(R.string.phone_number, apiListBean.getUserMobile()));
        } else if (!TextUtils.isEmpty(apiListBean.getUserPhone())) {
            phoneView.setText(getString(R.string.phone_number, apiListBean.getUserPhone()));
        }
        // The call button gets its listener only here, so it can fire only after an entry has been
        // shown and orderDetail holds a non-empty list.
        callButton.setOnClickListener(this);
        // The order time is parsed as a long with parseLongSafe and formatted by TimeFormatter.
        String ms = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(apiListBean.getOrderTime()));
        timeView.setText(ms);
    }

    /**
     * Paths that do not start with "http" (a prefix that also covers "https") are prefixed with
     * IMAGE_BASE_URL, and null or empty values are replaced by an empty string before display.
     */
    private void loadAvatar(ImageView myAvatar, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else {
            if (!avatar.startsWith("http")) {
                avatar = ApiConfig.IMAGE_BASE_URL + avatar;
            }
        }
        imageLoader.displayImage(avatar, myAvatar, ImageOptions.defaultOptions);
    }

    /**
     * Handles only code 1001, which the missing-token path sends.
     */
    Handler finishHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    finish();
                    break;
            }
        }


    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_item_contact_deliever:
                callContact();
                break;
            default:
                break;
        }
    }

    private void callContact() {
        String mobile = "";
        // Reads the first list entry again and picks the mobile number before the phone number. If
        // both are empty, nothing happens.
        if (!TextUtils.isEmpty(orderDetail.getApi_list().get(0).getUserMobile())) {
            mobile = orderDetail.getApi_list().get(0).getUserMobile();
        } else if (!TextUtils.isEmpty(orderDetail.getApi_list().get(0).getUserPhone())) {
            mobile = orderDetail.getApi_list().get(0).getUserPhone();
        }
        if (!TextUtils.isEmpty(mobile)) {
            // When checkCallPermission returns false nothing is dialed here; a later grant for
            // request code 10001 calls this method again.
            if (PermissionUtils.checkCallPermission(context)) {
                // ACTION_CALL places the call directly rather than opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String tips = context.getString(R.string.reject_phone);
        handlePermissionResult(context, requestCode, grantResults, tips);
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String reject_content) {
        // Only request code 10001 is handled; an empty grantResults array counts as a denial and
        // shows the rejection tip.
        if (requestCode == 10001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callContact();
            } else {
                PermissionUtils.showPermissionDenied(context, reject_content);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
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
        // Cancels requests that were started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
