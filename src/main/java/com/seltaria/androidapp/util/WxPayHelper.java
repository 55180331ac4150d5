/*
 * Creates server-side orders for the app's payment kinds and starts WeChat pay for them. Each
 * submit method stores the context and total in static fields, clears AppConfig.payFinished, reads
 * the access token and user id from the user_info preferences and, only when both are present,
 * posts the order with a reply callback. That callback parses the reply and calls launchWxPay,
 * which uses the stored context, so a submit method must run first. Results reach the static
 * ResultListener set by setResultListener, and donation order ids reach the one-shot
 * DonationIdCallback set by payItem or rechargeWallet.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHelper {
    /**
     * Set by every submit method and read by launchWxPay and showToast; it is the context of the
     * latest order.
     */
    private static Context context;
    /**
     * Total of the latest submitted order, overwritten by each submit method.
     */
    public static double amount;
    /**
     * Shared by every callback that reports a ResultCode; only the last listener set receives
     * results.
     */
    static ResultListener resultListener;
    /**
     * One-shot receiver of a donation order id; the callbacks that use it clear it after one call.
     */
    static DonationIdCallback donationCallback;
    /**
     * Replaced by a new instance on every launchWxPay call.
     */
    private static IWXAPI wxApi;

    /**
     * 启动微信支付
     *
     * @param wxPayInfo 微信支付参数
     */
    public static void launchWxPay(WXPayInfo wxPayInfo) {
        // Uses the static context, so it needs an earlier submit call; the pay request is then
        // built field by field from the server's reply.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = wxPayInfo.getAppid();
        request.partnerId = wxPayInfo.getPartnerid();
        request.prepayId = wxPayInfo.getPrepayid();
        request.nonceStr = wxPayInfo.getNoncestr();
        request.timeStamp = wxPayInfo.getTimestamp();
        request.packageValue = wxPayInfo.getPackageX();
        request.sign = wxPayInfo.getSign();
        // The message goes through showToast, which picks a snackbar or a Toast by the stored
        // context's type.
        showToast(context.getString(R.string.wake_up_wechat));
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(request);
    }

    /**
     * 提交捐献数据.
     */
    public static void submitDonation(Context context, String templeid, String itemtype, double total, String masterid) {
        // These three assignments happen before the login check, so they take effect even when no
        // request is sent.
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        // A missing token or user id comes back as null, and TextUtils.isEmpty treats null and ""
        // alike, so either one absent means nothing is posted and no callback runs.
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("templeid", templeid);
            params.put("masterid", masterid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            // The city is read from LocationHelper's locationInfo, the field GeoCodeCallback sets
            // to the geocoded locality.
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // ItemPayCallback launches WeChat pay from the reply and sets AppConfig.itemPaid.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new ItemPayCallback());
        }
    }

    /**
     * 提交解答悬赏.
     */
    public static void submitAnswerReward(Context context, String questionid, String answerid, String templeid,
                                          String itemtype, double total, String masterid) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("templeid", templeid);
            params.put("masterid", masterid);
            params.put("questionid", questionid);
            params.put("answerid", answerid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // AnswerRewardCallback handles the reply: on a parsed reply it sets itemPaid and
            // launches WeChat pay.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new AnswerRewardCallback());
        }
    }

    /**
     * 寺庙悬赏提交.
     */
    public static void submitTempleReward(Context context, String templeid, String itemtype, double total, String masterid) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("templeid", templeid);
            params.put("masterid", masterid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // TempleRewardCallback sets templePaid and launches WeChat pay on a parsed reply.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new TempleRewardCallback());
        }
    }

    /**
     * 从寺庙详情界面点支付.
     */
    public static void submitTempleOrder(Context context, String templeid, String itemtype, double total, String masterid) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("templeid", templeid);
            params.put("masterid", masterid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // TempleOrderCallback handles the reply, setting templePaid before it launches WeChat
            // pay.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new TempleOrderCallback());
        }
    }

    /**
     * Submits an application order with applicant and contact details; the total is also handed to
     * PaymentVerifyCallback, where a total of exactly 0 means the server reply is checked for code
     * 19 instead of launching WeChat pay.
     */
    public static void submitApplication(Context context, String templeid, String itemtype, double total, String masterid, String applicant, String contact) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("templeid", templeid);
            params.put("masterid", masterid);
            params.put("applicant", applicant);
            params.put("contact", contact);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // Unlike the other submits, this callback reports FAILURE to the result listener when
            // the request fails.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new PaymentVerifyCallback(total));
        }
    }

    /**
     * 商品下单支付
     *
     * @param context          上下文
     * @param templeid         选择的templeid
     * @param itemtype         商品订单格式
     * @param total            总金额
     * @param masterid         选择的masterid
     * @param app_goods_detail 提交细节 (order_count)
     * @param useraddressid    地址的id
     * @param postage          邮费
     * @param couponid         使用的优惠卷id
     */
    public static void submitGoodsOrder(Context context, String templeid, String itemtype, double total,
                                        int masterid, String app_goods_detail, String useraddressid, int postage, String couponid) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("itemtype", itemtype);
            params.put("templeid", templeid);
            // masterid is an int here, unlike the String ids of the other submits.
            params.put("masterid", masterid);
            params.put("total", total);
            // The goods detail is sent under the key order_count and the coupon id under
            // gift_order_id.
            params.put("order_count", app_goods_detail);
            params.put("useraddressid", useraddressid);
            params.put("postage", postage);
            params.put("gift_order_id", couponid);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // PayOrderCallback reports FALSE for code 18 and otherwise launches WeChat pay; it
            // sets no AppConfig flag.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.payOrderUrl, params, new PayOrderCallback());
        }
    }

    /**
     * 捐赠,需要返回donationid.
     */
    public static void payItem(Context context, String itemid, String itemtype, double total, String masterid,
                               String isredpacket, DonationIdCallback donationCallback) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        // Stored before the login check, so a callback given here stays set even when nothing is
        // posted.
        WxPayHelper.donationCallback = donationCallback;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            params.put("itemid", itemid);
            params.put("masterid", masterid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", itemtype);
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            params.put("redpacket_content", isredpacket);
            params.put("need_push", "yes");
            // Posted to donationUrl rather than payOrderUrl; DonationCallback passes the reply's
            // donation order id to donationCallback before launching WeChat pay.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.donationUrl, params, new DonationCallback());
        }
    }

    /**
     * 充值钱包.
     */
    public static void rechargeWallet(Context context, double total, DonationIdCallback donationCallback) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        WxPayHelper.donationCallback = donationCallback;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userid);
            // The user id is also sent as templeid and masterid, and itemtype is fixed to
            // wallet_charge.
            params.put("templeid", userid);
            params.put("masterid", userid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", "wallet_charge");
            params.put("location", LocationHelper.getInstance().getLocationInfo().city);
            // WalletChargeCallback sets walletPaid and payFinished, reports the donation order id
            // and launches WeChat pay.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.walletPayUrl, params, new WalletChargeCallback());
        }
    }

    /**
     * 共修值准提交
     */
    public static void submitLanrePayment(Context context, double total, String giftid) {
        WxPayHelper.context = context;
        WxPayHelper.amount = total;
        AppConfig.payFinished = false;
        SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = shared.getString("access_token", null);
        String userid = shared.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            // The user id is required by the check above but not sent; this order carries only the
            // token, gift order id, total, ip and the fixed itemtype lanre.
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("gift_order_id", giftid);
            params.put("total", total);
            params.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            params.put("itemtype", "lanre");
            // This method sets no DonationIdCallback, so GiftPayCallback only reaches one still
            // left in the static field by an earlier call.
            HttpHelper.request(HttpMethod.POST, context, ApiConfig.walletPayUrl, params, new GiftPayCallback());
        }
    }

    /**
     * Set by PaymentVerifyCallback and PayOrderCallback: FALSE for code 18, OTHER for code 2, TRUE
     * for a code of 19 on a zero-amount order, FAILURE when the request itself fails.
     */
    public enum ResultCode {
        TRUE,
        FALSE,
        OTHER,
        FAILURE
    }

    /**
     * 设置回调监听.
     */
    public void setResultListener(ResultListener resultListener) {
        // Though an instance method, it replaces the static listener used by every callback, so
        // the latest call wins; PayOrderCallback and PaymentVerifyCallback call the listener
        // directly, so it has to be set before those orders are submitted.
        WxPayHelper.resultListener = resultListener;
    }

    /**
     * 显示消息.
     */
    private static void showToast(String msg) {
        // A BaseFrameActivity context gets a timed loading snackbar; any other context, including
        // the application context, gets a short Toast.
        if (context != null && context instanceof BaseFrameActivity) {
            AppUtils.showLoadingSnackbarTimed(((BaseFrameActivity) context), msg, 1.0);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public interface ResultListener {
        void onResult(ResultCode result);
    }

    /**
     * Receives the donation order id from the order reply, before WeChat pay is launched.
     */
    public interface DonationIdCallback {
        void onDonationId(String donationId);
    }
}
