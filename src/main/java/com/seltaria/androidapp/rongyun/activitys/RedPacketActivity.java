/*
 * Collects a single red-packet amount and an optional message for a chat conversation, checks the
 * amount as it is typed, and then pays either from the wallet balance with a payment password or
 * through WeChat. initPage reads the conversation from the launching intent, registers the
 * "sendRedPacket" broadcast receiver, loads the cached wallet balance and asks the server for a
 * fresh one. The put-in button opens one reused pay Dialog whose content is swapped between the
 * pay view and the pay-type selection view. WeChat orders come back through onDonationId and are
 * settled by the broadcast, while wallet payments go through requestPay. The shared fields
 * paymentId, pollCount, payFinished and paidPaymentId are driven by the handler message codes 0 to
 * 4 in handleMessage2.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.utils.NumberInputFilter;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 发红包页面：输入金额与留言后，选择零钱（需支付密码）或微信支付。
 */
public class RedPacketActivity extends BaseFrameActivity implements View.OnClickListener,
        WxPayHelper.DonationIdCallback, GridPasswordView.OnPasswordChangedListener, ConfirmDialog.OnLeftButtonListener, ConfirmDialog.ConfirmListener {

    Button putInButton;
    EditText amountInput;
    private EditText messageInput;
    private TextView amountLabel;
    /**
     * Upper bound checked in validateAmount and quoted in its error tip; because it is a float,
     * the tip text prints it as "200.0".
     */
    public float maxAmount = 200;
    private LinearLayout amountLayout;
    private TextView popMessage;

    /**
     * Reset in initPage and set by handler message 4, so onPaySuccess runs at most once per
     * activity instance even if the success broadcast repeats.
     */
    private boolean paySuccessHandled;
    private Dialog payDialog;
    /**
     * Raw text of the amount input, captured when the pay dialog opens; requestPay sends it
     * unchanged as "total", while redpacketAmount is its parsed double used for comparisons and
     * the WeChat order.
     */
    private String amountText;
    /**
     * Set by onDonationId. A non-empty value stops btn_pay from creating a second WeChat order and
     * makes onResume restart the poll counter; it is cleared by the failure broadcast and in
     * onDestroy.
     */
    private String paymentId;
    private String coverText;
    /**
     * These view fields point into the most recently inflated pay view; createPayTypeView rebinds
     * them each time, so anything that touches them must run after that call.
     */
    private TextView payTypeName;
    private ImageView payTypeIcon;
    private Button payButton;
    private GridPasswordView passwordView;
    private TextView pswdTipsText;
    private TextView forgetPswdText;
    private Dialog confirmDialog;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String groupId;
    /**
     * Refreshed in every onResume from the "paypassword" preference, so it reflects a password set
     * in another screen before returning here.
     */
    private boolean hasPayPassword;// 判断用户是否有密码

    private RedPacketReceiver payReceiver; // 支付结果监听
    /**
     * Incremented by message 2 roughly once a second; message 3 compares it with maxPollCount to
     * choose between querying again and giving up.
     */
    private int pollCount; // 监控支付状态轮询计数
    private int maxPollCount = 10;
    /**
     * True once the payment reached an end (success, failure, timeout or destroy); message 3 does
     * nothing while it is set.
     */
    private boolean payFinished; // 支付结束标记
    /**
     * Remembers the last settled id so onPaySuccess ignores it a second time; the initial "" never
     * matches, because empty ids return earlier.
     */
    private String paidPaymentId = ""; // 已完成支付的支付单ID(订单号)
    SharedPreferences walletPrefs; // 钱包缓存
	/**
	 * Read from the per-user wallet cache; it decides whether wallet payment is offered for the
	 * chosen amount.
	 */
	double walletBalance;  // 当前钱包金额
	double redpacketAmount; // 选中的红包额度


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_red_packet);

        /*
         *  添加支付特有的支付结果广播监听。完成各个页面单独的布局视图的初始化。
         */
        paySuccessHandled = false;
        readExtras();
        // Registered before any payment can start and unregistered in onDestroy, so the two calls
        // must stay paired.
        registerRedPacketReceiver();
        initViews();
        setUpViews();
        // Called here only for its warning; the returned flag matters at the put-in button.
        checkRongConnection();

    }


    /* 检查融云连接状态，未连接时给出提示 */
    private boolean checkRongConnection() {
        boolean connected = false;
        // Status value 0 is the only one treated as connected; value 1 gets one warning text with
        // a 1.5 duration argument, and every other value gets a second text with 2.
        int value = (RongIM.getInstance().getCurrentConnectionStatus()).getValue();
        switch (value) {
            default:
                AppUtils.showWarningSnackbarTimed(this, getString(R.string.rongconntig2), 2);
                break;
            case 1:
                AppUtils.showWarningSnackbarTimed(this, getString(R.string.rongconntig1), 1.5);
                break;
            case 0:
                connected = true;
                break;
        }
        return connected;
    }


    private void initViews() {
        // Token and user id come from the app-wide "user_info" preferences; without both, only the
        // cached balance is shown.
        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = pref.getString("access_token", null);
        String userId = pref.getString("userid", "");

        // 获取该红包界面对应用户的钱包余额
        walletPrefs = getSharedPreferences("wallet" + userId, Context.MODE_PRIVATE);
        walletBalance = AppUtils.parseDoubleSafe(walletPrefs.getString("wallet", ""));

        // When offline, only a warning is shown and the cached balance stays in use.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        } else if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("access_token", accessToken);
            // The reply is handled by RedPacketWalletCallback, which is given this activity.
            HttpHelper.request(HttpMethod.POST, this, "https://api.appserver.example/wallet/userinfo/index", params, new RedPacketWalletCallback(this));
        }
    }


    private void setUpViews() {
        findViewById(R.id.back_rl).setOnClickListener(this); // 左上角的返回图标
        findViewById(R.id.parent).setOnClickListener(this);
        // 金额提示弹层的背景设为半透明
        popMessage = (TextView) findViewById(R.id.pop_message);
        // mutate() gives this view its own drawable state, so the alpha of 80 (out of 255) does
        // not leak into other views sharing the same background resource.
        popMessage.getBackground().mutate().setAlpha(80);
        popMessage.setVisibility(View.INVISIBLE); // 初始情况下该弹层不显示，只有在需要提示时才显示
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount_layout);
        amountInput = (EditText) findViewById(R.id.et_amount); // 单个红包金额的输入框
        messageInput = (EditText) findViewById(R.id.et_message); // 红包留言的输入框
        amountLabel = (TextView) findViewById(R.id.tv_amount); // 随金额实时显示的总额
        amountLabel.setText("0.00");
        putInButton = (Button) findViewById(R.id.btn_putin);
        putInButton.setEnabled(false); // 默认不可点击，直到输入了满足条件的金额
        putInButton.setOnClickListener(this);
        initInputListeners();
    }


    private void readExtras() {
        Intent intent = getIntent();
        // Precondition: the launching intent must carry a "data" extra; otherwise data is null and
        // the next line throws.
        SearchConversationResult data = intent.getParcelableExtra("data");
        Conversation conversation = data.getConversation();
        targetId = conversation.getTargetId();
        conversationType = conversation.getConversationType();
        // Used only for group conversations, where it is sent as the master id of the payment.
        groupId = intent.getStringExtra("createGroupId");
    }


    private void initInputListeners() { // 完成金额输入框的过滤规则和文本改变监听器的设置
        // Whatever NumberInputFilter lets through is what validateAmount later parses with
        // BigDecimal.
        InputFilter[] filters = {new NumberInputFilter()};
        amountInput.setFilters(filters);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    /* 金额文本改变时检查金额的有效性 */
    final void validateAmount(String text) {
        if (TextUtils.isEmpty(text)) { // 金额输入框内容为空串
            hideErrorTip();
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round);
            amountLabel.setText("0.00");
            putInButton.setEnabled(false);
            return;
        }
        // A leading dot is rejected before parsing, and the label is left as it was.
        if (text.startsWith(".")) { // 金额输入框内容以小数点开头
            showErrorTip(getString(R.string.input_redpocket_money_sum));
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round_stroke);
            putInButton.setEnabled(false); // 按钮不可点击
            return;
        }

        // BigDecimal keeps the typed digits exactly for the label rounding below; the float copy
        // is used only for the range checks.
        BigDecimal decimal = new BigDecimal(text);
        float tempAmount = decimal.floatValue();
        if (tempAmount == 0) { // 0元的红包不可发送
            hideErrorTip();
            putInButton.setEnabled(false);
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round);
        }
        else if (tempAmount < 0.01f) {
            showErrorTip(getString(R.string.single_redpocket_minimum_value));
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round_stroke);
            putInButton.setEnabled(false);
        }
        else if (tempAmount > maxAmount) { // 单个红包金额过高
            showErrorTip(getString(R.string.single_redpocket_maximum_value, "" + maxAmount));
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round_stroke);
            putInButton.setEnabled(false);
        }
        else { // 符合规则的红包金额
            hideErrorTip();
            amountLayout.setBackgroundResource(R.drawable.redpacket_bg_white_round);
            putInButton.setEnabled(true); // 按钮可点击
        }
        // The label rounds half up to two places, so "12.345" shows "12.35" and "0.005" shows
        // "0.01" even though that amount is rejected above.
        if (tempAmount > 0) {
            BigDecimal decimal2 = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            amountLabel.setText("" + decimal2);
        }
        else {
            amountLabel.setText("0.00");
        }
    }

    private void showErrorTip(String tip) {
        popMessage.setText(tip);
        popMessage.setVisibility(View.VISIBLE); // 显示提示信息，不改变背景样式
    }

    private void hideErrorTip() { // 调用处附带改变了金额输入框的背景底色
        popMessage.setText("");
        popMessage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        // A missing preference defaults to "0", which means no password; any other stored value
        // counts as having one.
        String flag = pref.getString("paypassword", "0");
        if (flag.equals("0")) {
            hasPayPassword = false;
        } else {
            hasPayPassword = true;
        }
        // Returning from WeChat with an order id restarts the message-2 chain from zero.
        if (!TextUtils.isEmpty(paymentId)) { // 支付订单ID已经获取
            pollCount = 0;
            handler.sendEmptyMessage(2); // 重新开始支付状态轮询计数
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                // 收起软键盘
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            case R.id.tv_forget_pswd:
                passwordView.clearPassword();
                break;
            case R.id.parent:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", ApiConfig.aboutRedPocketUrl);
                intent.putExtra("title", getString(R.string.about_red_pocket));
                startActivity(intent);
                break;
            case R.id.btn_putin:
                // Nothing opens unless Rong reports a connected status; in that case the warning
                // from checkRongConnection is all the user sees.
                if (checkRongConnection()) {
                    amountText = amountInput.getText().toString();
                    redpacketAmount = AppUtils.parseDoubleSafe(amountText);
                    String coverStr = messageInput.getText().toString().trim();
                    // An empty or blank message falls back to the default cover string.
                    coverText = TextUtils.isEmpty(coverStr) ? getString(R.string.redpocket_cover) : coverStr;
                    ensurePayDialog();
                    payDialog.setContentView(createPayTypeView());
                    // WeChat is preselected when the balance cannot cover the amount or no
                    // password exists; otherwise the dialog keeps the wallet presentation set by
                    // createPayTypeView.
                    if (walletBalance < redpacketAmount || !hasPayPassword) {
                        showWeixinPayType();
                    }
                    payDialog.show();
                }
                break;
            // Rebuilds the same pay dialog as the put-in button, re-reading both inputs, but
            // without the Rong connection check.
            case R.id.sign_cancel: // 放弃设置密码
                confirmDialog.dismiss();
                amountText = amountInput.getText().toString();
                redpacketAmount = AppUtils.parseDoubleSafe(amountText);
                String coverStr = messageInput.getText().toString().trim();
                coverText = TextUtils.isEmpty(coverStr) ? getString(R.string.redpocket_cover) : coverStr;
                ensurePayDialog();
                payDialog.setContentView(createPayTypeView());
                if (!hasPayPassword || walletBalance < redpacketAmount) {
                    showWeixinPayType();
                }
                payDialog.show();
                break;
            case R.id.sign_confirm: // 设置密码
                confirmDialog.dismiss();
                openPasswordSetup();
                break;
            case R.id.iv_exit:
                ensurePayDialog();
                payDialog.dismiss();
                break;
            // The selection view replaces the pay view inside the same Dialog.
            case R.id.layout_paytype: // 打开支付方式选择
                ensurePayDialog();
                payDialog.setContentView(createPayTypeSelectView());
                payDialog.show();
                break;
            case R.id.btn_pay:
                putInButton.setEnabled(false); // 当前页面不可再次发起支付请求
                // Message 1 re-enables the put-in button after 3 seconds, so a slow WeChat
                // hand-off does not lock the page.
                handler.sendEmptyMessageDelayed(1, 3000); // 延后恢复按钮的可用性

                String payType = null;
                String itemId = null;
                String requestgroupId = null;
                // Group packets send the conversation id as item id and groupId as master id;
                // other conversations send item id "0" and the target as master id.
                if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                    payType = "group_redpacket";
                    itemId = targetId;
                    requestgroupId = groupId;
                } else {
                    payType = "redpacket";
                    itemId = "0";
                    requestgroupId = targetId;
                }

                AppUtils.showLoadingSnackbar(activity, getString(R.string.wake_up_wechat));
                payFinished = false;
                // A new WeChat order is created only when none exists yet; with an existing
                // paymentId, this click only shows the loading bar and closes the dialog.
                if (TextUtils.isEmpty(paymentId)) {
                    WxPayHelper.payItem(this, itemId, payType, redpacketAmount, requestgroupId, coverText, this);
                }
                payDialog.dismiss();
                break;
            // Returns from the selection view to a freshly inflated pay view.
            case R.id.tv_exit:
                ensurePayDialog();
                payDialog.setContentView(createPayTypeView());
                if (!hasPayPassword || walletBalance < redpacketAmount) {
                    showWeixinPayType();
                }
                payDialog.show();
                break;
            case R.id.paytype_1:
                // Without a password, wallet payment leads to the set-password prompt instead of
                // the password grid.
                if (!hasPayPassword) {
                    showWalletPayDialog();
                } else {
                    ensurePayDialog();
                    payDialog.setContentView(createPayTypeView());
                    payTypeIcon.setImageResource(R.mipmap.redpacket_ic_charge); // 钱包图标
                    // Replaces the balance text that createPayTypeView wrote, because the password
                    // grid is shown now.
                    payTypeName.setText(getString(R.string.money_change)); // 「零钱支付」
                    payButton.setVisibility(View.GONE);
                    passwordView.setVisibility(View.VISIBLE);

                    // 让密码输入框获得焦点
                    passwordView.getEditText().requestFocus();

                    pswdTipsText.setVisibility(View.VISIBLE);
                    forgetPswdText.setVisibility(View.VISIBLE);
                    payDialog.show();
                }
                break;
            case R.id.paytype_2:
                ensurePayDialog();
                payDialog.setContentView(createPayTypeView());
                showWeixinPayType();
                payDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDonationId(String id) {
        paymentId = id;
        queryPaymentStatus(id); // 尝试一次检查红包支付结果。
    }

    /* 查询支付订单状态 */
    public void queryPaymentStatus(String paymentId) {
        // When offline, message 0 closes the page after one second.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = pref.getString("access_token", null);
            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);
                params.put("payment_id", paymentId);
                // The reply goes to RedPacketStatusCallback; without a token, no query is sent.
                HttpHelper.request(HttpMethod.POST, this,
                        "https://api.appserver.example/wallet/userinfo/payment_order_status", params, new RedPacketStatusCallback(this));
            }
        }
    }

    /* 启动设置支付密码的页面 */
    private void openPasswordSetup() {
        SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
        String phone = pref.getString("phone", "");
        // Users without a bound phone go to BindPhoneActivity in set-password mode; others go
        // straight to CodeActivity.
        if (TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(RedPacketActivity.this, BindPhoneActivity.class);
            intent.putExtra("isBindPhone", false);
            intent.putExtra("isSetPassword", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(RedPacketActivity.this, CodeActivity.class);
            startActivity(intent);
        }
    }

    private class RedPacketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("sendRedPacket")) {
                return;
            }
            // A missing extra yields -1 and is treated as a failure, the same as any non-zero
            // code.
            int act = intent.getIntExtra("sendRedPacket", -1);
            switch (act) {
                case 0: // 成功
                    // Success is posted to the handler so it is settled in handleMessage2, where
                    // message 4 guards against repeats.
                    handler.sendEmptyMessage(4);
                    break;
                default: // 失败
                    // Clearing paymentId lets the next pay click create a fresh WeChat order, and
                    // payFinished stops message 3 from querying.
                    paymentId = "";
                    handler.removeMessages(2);
                    payFinished = true;
                    break;
            }
        }
    }

    final synchronized void onPaySuccess(String paymentId) {
        if (TextUtils.isEmpty(paymentId)) {
            return;
        }
        // A second success for the same order, for example from both the broadcast and a status
        // reply, is dropped here.
        if (this.paidPaymentId.equals(paymentId)) {
            return;
        }

        // Writes the in-memory balance back under "wallet" in the per-user cache.
        walletPrefs.edit().putString("wallet", walletBalance + "").apply();

        // Pending HttpHelper requests for this activity are cancelled before the page closes.
        HttpHelper.cancelRequests(this, true);
        AppConfig.walletChanged = false;
        paidPaymentId = paymentId; // 成功支付的支付单ID

        // Stops the poll counter so no further ticks or timeouts follow success.
        handler.removeMessages(2); // 停止支付状态轮询计数
        AppUtils.showSuccessSnackbarTimed(activity, getString(R.string.has_sent), 1);
        // 延迟1秒退出当前页面
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Message codes: 0 closes the page, 1 re-enables the put-in button, 2 ticks the poll counter,
     * 3 queries or times out, and 4 settles a success once.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0: // 延迟关闭页面
                finish();
                break;
            case 1:
                putInButton.setEnabled(true);
                break;
            case 2: // 支付状态轮询计数
                // Trace: onResume posts the first tick at once, so pollCount goes from 1 to 10
                // about a second apart; at 10 no further tick is scheduled, roughly nine seconds
                // later.
                pollCount++;
                if (pollCount < maxPollCount) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
                break;
            case 3: // 未超过最大次数时主动查询订单状态，否则提示超时
                if (!payFinished) {
                    if (pollCount < maxPollCount) {
                        queryPaymentStatus(paymentId);
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.payment_timeout), 1);
                        payFinished = true;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                break;
            case 4: // 收到支付成功广播，只处理一次，先标记后工作
                if (!paySuccessHandled) {
                    // payFinished is set before onPaySuccess so that a later message 3 does not
                    // start a new query.
                    payFinished = true;
                    paySuccessHandled = true;
                    onPaySuccess(paymentId);
                }
                break;
            default:
                break;
        }
    }

    private void ensurePayDialog() {
        // One Dialog is kept for the whole activity; callers only swap its content view.
        if (payDialog == null) {
            payDialog = new Dialog(this, R.style.signin_dialog);
        }
    }

    /**
     * Depends on the view fields from the latest createPayTypeView call, so it must follow that
     * call.
     */
    private void showWeixinPayType() {
        payTypeIcon.setImageResource(R.mipmap.redpacket_weixin);
        payTypeName.setText(getString(R.string.wxpay));
        payButton.setVisibility(View.VISIBLE);
        passwordView.setVisibility(View.GONE);
        pswdTipsText.setVisibility(View.GONE);
        forgetPswdText.setVisibility(View.GONE);
    }

    /* 创建并返回当前的支付方式及支付账单布局 */
    private View createPayTypeView() {
        // Each call inflates a new view and rebinds every pay-view field and listener to it; older
        // inflated views are no longer referenced by the fields.
        View payView = LayoutInflater.from(this).inflate(R.layout.redpacket_pay_type, null);
        payView.findViewById(R.id.iv_exit).setOnClickListener(this); // 右上角「✖」
        payView.findViewById(R.id.layout_paytype).setOnClickListener(this); // 切换支付方式
        payTypeIcon = (ImageView) payView.findViewById(R.id.iv_paytype_icon);
        payTypeIcon.setImageResource(R.mipmap.redpacket_ic_charge);
        payTypeName = (TextView) payView.findViewById(R.id.tv_paytype_name);
        payTypeName.setText(getString(R.string.wallet_charge, formatAmount(walletBalance)));
        pswdTipsText = (TextView) payView.findViewById(R.id.tv_pswd_tips);
        forgetPswdText = (TextView) payView.findViewById(R.id.tv_forget_pswd); // 「忘记密码」
        forgetPswdText.setOnClickListener(this);
        passwordView = (GridPasswordView) payView.findViewById(R.id.gpv_pswd);
        passwordView.setOnPasswordChangedListener(this);
        payButton = (Button) payView.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);

        TextView amountTxt = (TextView) payView.findViewById(R.id.tv_redenvelope_amount);
        // formatAmount takes a Double, so the double field is autoboxed and never null here.
        amountTxt.setText(formatAmount(redpacketAmount));
        return payView;
    }

    /* 创建并返回支付方式的选择页面布局 */
    @SuppressWarnings("deprecation")
    private View createPayTypeSelectView() {
        View v = LayoutInflater.from(this).inflate(R.layout.redpacket_pay_type_select, null);
        v.findViewById(R.id.tv_exit).setOnClickListener(this);
        TextView walletMoney = (TextView) v.findViewById(R.id.paytype_1_wallet);
        walletMoney.setText(getString(R.string.wallet_charge, formatAmount(walletBalance)));
        LinearLayout paytype_1 = (LinearLayout) v.findViewById(R.id.paytype_1);
        paytype_1.setOnClickListener(this);
        // Example: with a balance of 5.00 and a packet of 8.00, the wallet row is grayed and
        // disabled, and a disabled view does not deliver its click to onClick.
        if (walletBalance < redpacketAmount) { // 零钱不足时不可选零钱支付
            paytype_1.setEnabled(false);
            paytype_1.setBackgroundColor(getResources().getColor(R.color.color_eee));
        } else {
            paytype_1.setEnabled(true);
            paytype_1.setBackgroundColor(getResources().getColor(R.color.white));
        }
        v.findViewById(R.id.paytype_2).setOnClickListener(this);
        return v;
    }

    /* 未设置支付密码时的设置对话框 */
    private void showWalletPayDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_pay_dialog, null);
        View tvCancel = view.findViewById(R.id.sign_cancel);
        tvCancel.setOnClickListener(this);
        View tvConfirm = view.findViewById(R.id.sign_confirm);
        tvConfirm.setOnClickListener(this);
        // A new Dialog is created on each call and replaces the previous one in confirmDialog,
        // which sign_cancel and sign_confirm then dismiss.
        confirmDialog = new Dialog(this, R.style.signin_dialog);
        confirmDialog.setContentView(view);
        confirmDialog.show();
    }

    @Override
    public void onPasswordChanged(String s) {
    }

    @Override
    public void onPasswordComplete(String psd) {
        KeyboardUtils.hideSoftInput(passwordView.getEditText(), this);
        payDialog.dismiss();

        putInButton.setEnabled(false); // 当前页面不可再次发起支付请求
        handler.sendEmptyMessageDelayed(1, 3000); // 延后恢复按钮的可用性

        String payType = null;
        String itemId = null;
        String requestgroupId = null;
        // Same conversation-to-request mapping as the btn_pay branch.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            payType = "group_redpacket";
            itemId = targetId;
            requestgroupId = groupId;
        } else {
            payType = "redpacket";
            itemId = "0";
            requestgroupId = targetId;
        }
		requestPay(itemId, payType, requestgroupId, coverText, psd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the ids and setting payFinished keeps any message still queued from starting a
        // new query.
        paidPaymentId = "";
        paymentId = "";
        handler.removeMessages(2);
        payFinished = true;
        // Pairs with registerRedPacketReceiver in initPage; unregistering twice or without
        // registering would throw.
        unregisterReceiver(payReceiver);
        HttpHelper.cancelRequests(this, true);
    }

    // 注册发红包结果的广播接收器
    private void registerRedPacketReceiver() {
        payReceiver = new RedPacketReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sendRedPacket");
        registerReceiver(payReceiver, filter);
    }

    /* 零钱支付的下单 */
    private void requestPay(String itemId, String payType, String masterId, String redpacketDesc, String password) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        } else {
            SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
            String token = pref.getString("access_token", null);
            if (!TextUtils.isEmpty(token)) {
                // The button is disabled again here; message 1 queued by onPasswordComplete
                // re-enables it after 3 seconds.
                putInButton.setEnabled(false); // 当前页面不可再次发起支付请求
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("itemid", itemId);
                params.put("masterid", masterId);
                // The amount is sent exactly as typed, so "12.5" goes out as "12.5" while the
                // dialog shows "12.50".
                params.put("total", amountText);
                params.put("pay_type", payType);
                params.put("paypassword", password);
                params.put("redpacket_content", redpacketDesc);
                params.put("need_push", "yes");
                params.put("ip", IpAddressUtils.getDeviceIpAddress(activity));
                // The location field is the city from LocationHelper's current location info.
                params.put("location", LocationHelper.getInstance().getLocationInfo().city);
                // The server reply is handled by RedPacketSendCallback, which is given this
                // activity.
                HttpHelper.request(HttpMethod.POST, this, "https://api.appserver.example/wallet/userinfo/pay", params, new RedPacketSendCallback(this));
            }
        }
    }

	final void showWrongPwdDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
		// Only the left-button listener is attached, so onLeftButton is the only handler in this
		// class reached from this dialog.
		dialog.setOnLeftButtonListener(this);
		String pwdMsg = getString(R.string.wrong_pwd_try_ten_minute_later);
		String bttonRight = getString(R.string.forget_pwd);
		String buttonLeft = getString(R.string.back);
		dialog.setTexts(pwdMsg, bttonRight, buttonLeft);
		dialog.show();
	}

	final void showRetryPwdDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
		dialog.setOnLeftButtonListener(this);
		// Both listeners are attached: onConfirm reopens the pay view for another try, and
		// onLeftButton starts the password flow.
		dialog.setConfirmListener(this);
		String pwdMsg = getString(R.string.wrong_pwd_try_again);
		String buttonRight = getString(R.string.forget_pwd);
		String buttonLeft = getString(R.string.try_again);
		dialog.setTexts(pwdMsg, buttonRight, buttonLeft);
		dialog.show();
	}

	@Override
	public void onLeftButton(Dialog dialog) {
		dialog.dismiss();
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		String phone = pref.getString("phone", "");
		// Without a phone, the user is sent to set a password; with a phone, to the
		// forgot-password flow with that number passed as "Phone".
		if (TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(RedPacketActivity.this, BindPhoneActivity.class);
			intent.putExtra("isBindPhone", false);
			intent.putExtra("isSetPassword", true);
			intent.putExtra("isForgitPassword", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(RedPacketActivity.this, BindPhoneActivity.class);
			intent.putExtra("isBindPhone", false);
			intent.putExtra("isSetPassword", true);
			intent.putExtra("isForgitPassword", true);
			intent.putExtra("Phone", phone);
			startActivity(intent);
		}
	}

	@Override
	public void onConfirm(Dialog dialog) {
		dialog.dismiss();
		ensurePayDialog();
		// The pay view is rebuilt with its wallet presentation, so the password grid can be filled
		// again.
		payDialog.setContentView(createPayTypeView());
		payDialog.show();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    public String formatAmount(Double price) {
        // Null is treated as zero, and "#0.00" always gives two decimals, so 0.5 becomes "0.50"
        // and 12 becomes "12.00".
        if (price == null) {
            price = Double.valueOf(0);
        }
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(price);
    }

}
