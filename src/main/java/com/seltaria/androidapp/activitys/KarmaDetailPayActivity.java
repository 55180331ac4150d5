/*
 * Runs the merit-hall gift checkout screen. Gift details arrive as intent extras and fill the
 * views, and the first cached delivery address is restored. Postage comes from that address's
 * province, and the user changes the quantity within stock and the buy-once rule. Every change
 * recomputes unit price times quantity plus postage. Submitting passes the order to
 * WxPayHelper.submitGoodsOrder, as a new order or as a repayment of an existing one, and sets a
 * flag in AppConfig. initPage's call order matters: region lists, intent extras and views must
 * exist before the cached address triggers updatePostage.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.bean.mine.AddressInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 功德堂详情中---礼品支付界面
 */
public class KarmaDetailPayActivity extends BaseActivity implements
        View.OnClickListener,WxPayHelper.ResultListener {
    private Context context;//上下文
    private ImageView locationIcon;//地图icon
    private ImageView addButton;//添加按钮
    private ImageView minusButton;//减少按钮
    private TextView addAddressButton;//添加收获地址
    private TextView nameText;//收货地址名
    private TextView phoneText;//电话
    private TextView addressText;//收货地址
    private TextView templeNameText;//功德堂名字
    private String templeName;//功德堂名字
    private String imagePath;//礼品图片路径
    private String goodsName;//礼品名字
    private TextView numText;//数量
    private TextView num1Text;//数量
    private TextView payText;//共计件数
    private TextView postageText;//邮资金额
    private TextView payPriceText;//总共支付价格
    /**
     * Kept as the raw extra string and parsed on every add click to cap the quantity.
     */
    String stockCount;//库存数量

    /**
     * Postage currently included in every total; it is forced to 0 whenever freePostage is true.
     */
    private int postage;//邮资金额
    /**
     * Fallback postage for provinces matched by none of the three region lists; it keeps the
     * extra's value even when free postage zeroes postage.
     */
    int giftPostage;//礼品自身邮资，邮资地区列表以外的地址用它
    String province;//收货地址的省
    private double unitPrice;//单价
    private String priceText;//支付价格
    private String addressId;//收货地址ID
    private String templeId;
    private String giftId;

    /**
     * True only when the "include" extra is exactly "0".
     */
    private boolean freePostage;
    /**
     * True only when the "onlyone" extra is exactly "1"; it blocks every increase of the quantity.
     */
    private boolean onlyOnce;
    /**
     * Starts at 1 but is replaced by the "amount" extra when one is passed.
     */
    private int quantity = 1;//购买数量
    private final int addressRequestCode = 1;
    /**
     * Empty for a new order; non-empty means an existing order is being paid again.
     */
    private String giftOrderId;

    /**
     * The three lists are checked in order 15, 20, 25, so a province matching several lists ends
     * with the last match.
     */
    private String[] postage1Regions;//邮资15元的地区
    private String[] postage2Regions;//邮资20元的地区
    private String[] postage3Regions;//邮资25元的地区

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up any view.
        setContentLayout(R.layout.activity_karma_detailpay);
        context = this;

        //加载邮资地区列表
        loadPostageRegions();
        //读取传入参数
        readIntentExtras();
        //初始化视图
        findViews();
        //读取缓存的收货地址
        loadCachedAddress();
        // Only the repayment path fetches gift info here; the same fetch also runs after a failed
        // payment result.
        if(!TextUtils.isEmpty(giftOrderId)){//再次支付：传入的是订单的邮资，礼品自身邮资从礼品信息取
            loadGiftInfo();
        }
    }

    /**
     * 读取缓存的收货地址
     */
    private void loadCachedAddress() {
        // The cache holds the address list as JSON; a missing or empty string means no address is
        // shown.
        SharedPreferences sp_down_load_my_address_data_info_ac = getSharedPreferences("down_load_my_address_data_info_ac",
                MODE_PRIVATE);
        String down_load_my_address_data = sp_down_load_my_address_data_info_ac.getString("down_load_my_address_data", null);
        if (!TextUtils.isEmpty(down_load_my_address_data)) {
            Gson gson = new Gson();
            AddressInfo entity = gson.fromJson(down_load_my_address_data, AddressInfo.class);
            // Requires code 1 and a non-empty list, and only the first address is used.
            if (entity != null && entity.getCode() == 1 && entity.getUser_list() != null && entity.getUser_list().size() > 0) {
                AddressInfo.UserListBean userList = entity.getUser_list().get(0);
                String province = userList.getProvince();//省
                addressId = userList.getAddressId();
                nameText.setText(userList.getContact());
                phoneText.setText(userList.getMobile());
                addressText.setText(province + userList.getCity() + userList.getCounty() + userList.getAddress());
                // Also refreshes the total, because updatePostage rewrites payPriceText.
                updatePostage(province);
            } else {
                // With no usable address, addressId stays null, so submitting is blocked until one
                // is picked.
                locationIcon.setVisibility(View.GONE);
                addAddressButton.setVisibility(View.VISIBLE);
            }
        } else {
            locationIcon.setVisibility(View.GONE);
            addAddressButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置邮资金额
     */
    void updatePostage(String province) {
            this.province = province;
            // Prefix match with startsWith: for a province whose name begins with an entry of
            // postage2Regions, postage becomes 20; otherwise it stays giftPostage.
            postage = giftPostage;
            for (int i = 0; i < postage1Regions.length; i++) {
                if (province.startsWith(postage1Regions[i])) {
                    postage = 15;
                    break;
                }
            }

            for (int i = 0; i < postage2Regions.length; i++) {
                if (province.startsWith(postage2Regions[i])) {
                    postage = 20;
                    break;
                }
            }

            for (int i = 0; i < postage3Regions.length; i++) {
                if (province.startsWith(postage3Regions[i])) {
                    postage = 25;
                    break;
                }
            }
            // Free postage overrides any regional amount, so the total never includes postage.
            if(freePostage){
                postageText.setText(getString(R.string.free_postage));
                postage=0;
            }else{
            postageText.setText(orEmpty("" + postage));//邮资填充控件
            }
            // Example: unitPrice 9.9, quantity 2, postage 15 gives 34.8, rounded half-up to two
            // places and shown as 34.80.
            payPriceText.setText(getString(R.string.money_symbol, "" + new BigDecimal(unitPrice * quantity + postage).setScale(2, BigDecimal.ROUND_HALF_UP)));//总价随邮资更新


    }

    /**
     * 读取传入参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        templeName = intent.getStringExtra("templename");//功德堂名字
        imagePath = intent.getStringExtra("path");//图片路径
        goodsName = intent.getStringExtra("name");//礼品名字
        templeId = intent.getStringExtra("templeid");//是属于哪个功德堂的礼品
        giftId = intent.getStringExtra("giftid");//礼品ID
        stockCount = intent.getStringExtra("kucunCount");//剩余数量

        // Postage comes in as a string and is parsed with AppUtils.parseIntSafe.
        postage=AppUtils.parseIntSafe(intent.getStringExtra("postage"));//邮资
        // Copied before findViews may zero postage for free postage, so the gift's own value
        // survives for later province lookups.
        giftPostage = postage;
        priceText = intent.getStringExtra("price");//礼品单价
        unitPrice = AppUtils.parseDoubleSafe(priceText);
        String  flag=intent.getStringExtra("include");
        // A missing flag means postage is charged.
        if(TextUtils.isEmpty(flag)){
            freePostage=false;
        }else{
        if(flag.equals("0")){
            freePostage=true;
        }else{
            freePostage=false;
        }
        }

        String  flagOnce=intent.getStringExtra("onlyone");
        if(TextUtils.isEmpty(flagOnce)){
            onlyOnce =false;
        }else{
            if(flagOnce.equals("1")){
                onlyOnce =true;
            }else{
                onlyOnce =false;
            }
        }
        // Normalised to an empty string so later checks need only TextUtils.isEmpty.
        if(intent.hasExtra("giftorderId")){
            giftOrderId = intent.getStringExtra("giftorderId");
        }else{
           giftOrderId="";
        }
        // Without this extra the quantity stays at its default of 1.
        if(intent.hasExtra("amount")){
            quantity=AppUtils.parseIntSafe(intent.getStringExtra("amount"));
        }


    }

    /**
     * 加载邮资地区列表
     */
    private void loadPostageRegions() {
        // Loaded first because updatePostage loops over these arrays and would fail on null.
        postage1Regions = getResources().getStringArray(R.array.postage1);
        postage2Regions = getResources().getStringArray(R.array.postage2);
        postage3Regions = getResources().getStringArray(R.array.postage3);
    }

    /**
     * 初始化视图
     */
    private void findViews() {
        // Registers this activity as the WxPayHelper result listener; onDestroy clears it the same
        // way.
        new WxPayHelper().setResultListener(this);
        locationIcon = (ImageView)findViewById(R.id.location);
        addAddressButton = (TextView) findViewById(R.id.karma_address_add);
        nameText = (TextView) findViewById(R.id.personal_pay_name);
        phoneText = (TextView) findViewById(R.id.personal_pay_phone);
        addressText = (TextView) findViewById(R.id.personal_pay_address);
        templeNameText = (TextView) findViewById(R.id.tv_gift_templename);

        findViewById(R.id.karma_address_parent).setOnClickListener(this);
        findViewById(R.id.karma_personal_goods).setOnClickListener(this);

        addButton = (ImageView) findViewById(R.id.personal_goods_add);
        minusButton = (ImageView) findViewById(R.id.personal_goods_minus);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        // The quantity normally starts at 1, so decreasing is disabled from the start.
        minusButton.setEnabled(false);
        // The selected state marks the add button as at its limit for buy-once gifts.
        if(onlyOnce){
            addButton.setSelected(true);
            minusButton.setEnabled(false);
        }
        stockNumText = (TextView) findViewById(R.id.personal_goods_stocknum);
        stockNumText.setText(getString(R.string.stock_num, stockCount));

        findViewById(R.id.discovery_exercise_back).setOnClickListener(this);

        ImageView imageView = (ImageView) findViewById(R.id.personal_pay_image);
        // Builds the full image URL with a resize query that fills a box of 113 by 110 dp,
        // converted to pixels for this screen.
        imagePath = ApiConfig.IMAGE_BASE_URL + imagePath + "?x-oss-process=image/resize,m_fill,h_" + DensityUtils.dip2px(this, 113.0F) + ",w_" + DensityUtils.dip2px(this, 110.0F) + ",limit_0";
        ImageLoader.getInstance().displayImage(imagePath,imageView);
        ((TextView) findViewById(R.id.personal_goods_name)).setText(orEmpty(goodsName));
        ((TextView) findViewById(R.id.personal_goods_price)).setText(getString(R.string.unit_price, orEmpty(priceText)));

        num1Text = (TextView) findViewById(R.id.personal_goods_num1);
        numText = (TextView) findViewById(R.id.personal_goods_num);
        numText.setText("x" + quantity);
        num1Text.setText("" + quantity);

        postageText = (TextView) findViewById(R.id.personal_goods_postage);
        // Zeroing here means the first total already excludes postage for free-postage gifts.
        if(freePostage){
            postageText.setText(getString(R.string.free_postage));
            postage=0;
        }else{
            postageText.setText(orEmpty("" + postage));//总邮资
        }

        payText = (TextView) findViewById(R.id.personal_goods_pay);
        payPriceText = (TextView) findViewById(R.id.personal_goods_payprice);
        payText.setText(getString(R.string.goods_num, "" + quantity));
        // Example: unitPrice 9.9, quantity 1, postage 10 gives 19.9, formatted as "19.90".
        Double count = unitPrice * quantity + postage;
        if (count == null) {
            count = 0.00;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        payPriceText.setText(getString(R.string.money_symbol, "" + decimalFormat.format(count)));

        templeNameText.setText(templeName);
    }

    /**
     * Turns null or empty text into "" so views never show the word null.
     */
    private String orEmpty(String str) {
        return TextUtils.isEmpty(str)?"":str;
    }

    TextView stockNumText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_exercise_back:
                finish();
                break;
            case R.id.karma_address_parent:
                // Opens address management with the current address id; the chosen address returns
                // through onActivityResult with request code 1.
                Intent intent = new Intent(this, ManagerAddressActivity.class);
                intent.putExtra("karmapay", true);
                intent.putExtra("addressId",addressId);
                startActivityForResult(intent, 1);
                break;
            case R.id.personal_goods_minus:
                // The button disables itself once the quantity reaches 1, so it can never go below
                // 1.
                quantity--;
                if (quantity > 1) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                // Clears the stock-limit mark set by the add branch, since a unit was just freed.
                addButton.setSelected(false);
                numText.setText("x" + quantity);
                num1Text.setText("" + quantity);
                payText.setText(getString(R.string.goods_num, "" + quantity));
                double total = unitPrice * quantity + postage;
                BigDecimal bigDecimal = new BigDecimal(total);
                payPriceText.setText(getString(R.string.money_symbol, "" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)));
                break;
            case R.id.personal_goods_add:
                // Buy-once gifts never change quantity; the click only shows a warning.
                if(onlyOnce){//只买一次
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.only_buy_once),1.0);
                return;
                }
                // Example: stock "3" and quantity 3 shows the stock warning and marks the add
                // button selected instead of increasing.
                if (quantity >= AppUtils.parseIntSafe(stockCount)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.stock_not_enough),1.0);
                    view.setSelected(true);
                    return;
                }
                quantity++;
                // Leaving 1 re-enables decreasing.
                if (quantity > 1) {
                    minusButton.setEnabled(true);
                }
                numText.setText("x" + quantity);
                num1Text.setText("" + quantity);
                payText.setText(getString(R.string.goods_num, "" + quantity));
                double money = unitPrice * quantity + postage;
                BigDecimal bigDecimal2 = new BigDecimal(money);
                payPriceText.setText("¥" + bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            case R.id.karma_personal_goods://提交订单
                // No order can be submitted without a delivery address id.
                if (TextUtils.isEmpty(addressId)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.select_address),1.0);
                    return;
                }
                if(NetworkUtils.isNetworkAvailable(this)){
                    // The total and the postage are passed separately, along with the quantity as
                    // a string.
                    double total2 = unitPrice * quantity + postage;
                    // Disabled to stop repeat submissions; onResume enables it again when the
                    // screen returns.
                    view.setEnabled(false);
                    if(TextUtils.isEmpty(giftOrderId)){
                        WxPayHelper.submitGoodsOrder(this,templeId, "gift_order", total2, AppUtils.parseIntSafe(giftId), "" + quantity, addressId, postage,"");
                        // A new order sets giftOrderPaying; a repayment sets giftOrderPayingWithId
                        // instead.
                        AppConfig.giftOrderPaying = true;//标记，订单
                    }else{//再次支付
                        WxPayHelper.submitGoodsOrder(this,templeId, "gift_order", total2, AppUtils.parseIntSafe(giftId), "" + quantity, addressId, postage,giftOrderId);
                        AppConfig.giftOrderPayingWithId = true;//标记，订单
                    }
                }else{
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Restores the submit button disabled during the previous submission.
        findViewById(R.id.karma_personal_goods).setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 carries a chosen address; its province drives the postage and total.
        if (requestCode == 1 && resultCode == 10) {
            String province = data.getStringExtra("province");
            String name = data.getStringExtra("contact");
            String address = data.getStringExtra("address");
            String phone = data.getStringExtra("mobile");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");
            addressId = data.getStringExtra("useraddressid");
            nameText.setText(name);
            phoneText.setText(phone);
            addressText.setText(province + city + county + address);
            updatePostage(province);
            if (addAddressButton != null) {
                addAddressButton.setVisibility(View.GONE);
            }
            if (locationIcon != null) {
                locationIcon.setVisibility(View.VISIBLE);
            }
        } else if(requestCode == 1 && resultCode == 11){//清空收货地址
            if (addAddressButton != null) {
                addAddressButton.setVisibility(View.VISIBLE);
            }
            if (locationIcon != null) {
                locationIcon.setVisibility(View.GONE);
            }
            nameText.setText(null);
            phoneText.setText(null);
            addressText.setText(null);
            // A null id blocks the next submission until a new address is chosen.
            addressId = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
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
        // Cancels HTTP requests tied to this context so no callback reaches a destroyed screen.
        HttpHelper.cancelRequests(this, true);
        //去掉回调接口
        new WxPayHelper().setResultListener(null);
    }

        /**
         * Reads the stored access token and user id and requests the gift's info by giftId;
         * KarmaDetailPayCallback handles the response.
         */
        private void loadGiftInfo() {
        SharedPreferences sp_user_info = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String access_token = sp_user_info.getString("access_token", null);
        final String  userid = sp_user_info.getString("userid", null);

        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("userid", userid);
        params.put("giftid", giftId);

        HttpHelper.request(HttpMethod.GET, context, "http://api.shop.example/v3_user/find/gift_info",
                params, new KarmaDetailPayCallback(KarmaDetailPayActivity.this));

    }
    KarmaDetailInfo giftInfo;
    @Override
    public void onResult(WxPayHelper.ResultCode value) {//回调监听
        // A FALSE payment result is shown as a stock shortage, and gift info is reloaded.
        if(value== WxPayHelper.ResultCode.FALSE){
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.stock_not_enough),1.0);
            loadGiftInfo();
        }

    }
}
