/*
 * Lets a user withdraw wallet money to WeChat. The page reads the balance from the launching
 * intent and the stored WeChat binding (openid and unionid) from the "user_info" preferences, then
 * sets up its views. Tapping withdraw opens a confirm dialog. The authorized WeChat account is
 * then compared with the stored binding. That account comes either from a still-valid ShareSDK
 * session in handleAuthResult or from the ShareSDK callbacks, which relay it through UIHandler to
 * handleMessage. A match opens the payment-password dialog, a missing binding asks the user to
 * confirm the current account, and a mismatch shows a warning first. Completing the password posts
 * the amount, password, token, device IP and the authorized account's ids to the withdraw
 * endpoint.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.utils.NumberInputFilter;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Implements its own click, ShareSDK, handler, password and dialog callbacks. One instance
 * therefore listens to every view and dialog it builds, except the confirm dialogs that are handed
 * separate listener objects.
 */
public class WalletProposeActivity extends BaseFrameActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener, GridPasswordView.OnPasswordChangedListener, ConfirmDialog.OnLeftButtonListener, ConfirmDialog.ConfirmListener {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_wallet_propose);
        context = this;
        // The order matters: initViews formats walletBalance into the balance label, so the values
        // must be loaded first. A missing "wallet" extra shows 0.00.
        createAppDirectories();
        initViews();
    }

    //读取钱包余额与已绑定的微信信息
    private void createAppDirectories() {
        // The balance defaults to 0.0 without a "wallet" extra. The stored ids default to empty
        // strings, and later checks read an empty openid as no WeChat bound.
        walletBalance = getIntent().getDoubleExtra("wallet", 0.0);
        SharedPreferences userSharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        openId = userSharedPreferences.getString("openid", "");
        unionId = userSharedPreferences.getString("unionid", "");
    }

    private void initViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        //可提现金额
        ((TextView) findViewById(R.id.wallet_all_num)).setText(getString(R.string.money_sum_wallet, formatAmount(walletBalance)));
        findViewById(R.id.wallet_propose_all).setOnClickListener(this);
        //提现按钮
        bindPhoneButton = (Button) findViewById(R.id.change_bind_phone);
        bindPhoneButton.setOnClickListener(this);
        // Starts disabled; nothing else in this class enables it, so only the amount watcher
        // attached below can react to input.
        bindPhoneButton.setEnabled(false);
        //提现金额输入
        proposeNumEdit = (EditText) findViewById(R.id.wallet_propose_num);
        tipsView = (TextView) findViewById(R.id.wallet_tigs);
        // The filter also applies to text set from code, such as the full balance filled in by the
        // wallet_propose_all case.
        InputFilter[] filters = {new NumberInputFilter()};
        proposeNumEdit.setFilters(filters);
        proposeNumEdit.addTextChangedListener(new WithdrawAmountWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // The listeners for tv_forget_pswd and iv_exit are attached only in showPasswordDialog, so
        // passwordView and passwordDialog are already set when those cases run.
        switch (v.getId()) {
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            case R.id.tv_forget_pswd:
                passwordView.clearPassword();
                break;
            case R.id.change_bind_phone:
                registerPlayReceiver();
                break;
            case R.id.wallet_propose_all:
                String balance = formatAmount(walletBalance);
                proposeNumEdit.setText(balance);
                // Puts the cursor after the filled text, for example after the 5 characters of
                // 12.50.
                proposeNumEdit.setSelection(balance.length());
                break;
            case R.id.iv_exit:
                passwordDialog.dismiss();
                break;

        }
    }


    //是否有授权过
    void handleAuthResult(Platform platform) {
        // A still-valid session with both ids non-empty is decided here at once. Otherwise control
        // falls through to a profile request, whose result comes back later through onComplete,
        // onError or onCancel.
        if (platform.isAuthValid()) {
            String openId = platform.getDb().get("openid");
            String unionId = platform.getDb().get("unionid");
            String userName = platform.getDb().getUserName();
            // The authorized account's ids are kept apart from the stored binding (openId,
            // unionId) because drawMoney sends these ones.
            platformOpenId = openId;
            platformUnionId = unionId;
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                // No stored binding asks the user to confirm this WeChat account. Both ids equal
                // goes straight to the password, and a difference in either id shows the
                // not-identical warning.
                if (TextUtils.isEmpty(this.openId)) {
                    startOtherLoginActivity(userName);
                } else {
                    if (openId.equals(this.openId) && unionId.equals(this.unionId)) {
                        showPasswordDialog();
                    } else {
                        initVoiceWindow();
                    }
                }
                return;
            }
        }
        // Registering this activity before showUser routes the fetched profile to onComplete and
        // failures to onError or onCancel.
        platform.setPlatformActionListener(this);
        // 关闭sso授权
        platform.SSOSetting(true);
        // 获取用户信息
        platform.showUser(null);
    }


    @Override
    public void onComplete(Platform platform, int actionType, HashMap<String, Object> userInfo) {
        // Other action types are ignored. Message 5 is queued before message 2, so the success
        // snackbar is requested before the ids are compared in handleMessage.
        if (actionType == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            // 提示授权成功
            UIHandler.sendEmptyMessage(5, this);
            // 交由界面线程处理授权结果
            sendAuthMessage(platform.getDb().get("openid"), platform.getDb().get("unionid"), platDB.getUserName());
        }
    }

    @Override
    public void onError(Platform platform, int actionType, Throwable throwable) {
        // The stack trace is printed for every action type, but the error snackbar (message 4) is
        // queued only for the user-info request.
        if (actionType == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 2 carries the ids built by sendAuthMessage; 3, 4 and 5 show the cancel, error
        // and success snackbars. Unknown codes are ignored, and false is returned in every case.
        switch (message.what) {
            case 2: {
                Bundle data = message.getData();
                String openId = data.getString("openid");
                String unionId = data.getString("unionid");
                String userName = data.getString("username");
                platformOpenId = openId;
                platformUnionId = unionId;
                // Here the stored-binding check runs before the empty-id check, unlike
                // handleAuthResult. With no stored openid, the account-confirm dialog opens even
                // when the returned ids are empty.
                if (TextUtils.isEmpty(this.openId)) {
                    startOtherLoginActivity(userName);
                } else if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);
                } else {
                    if (openId.equals(this.openId) && unionId.equals(this.unionId)) {
                        showPasswordDialog();
                    } else {
                        initVoiceWindow();
                    }
                }
            }
            break;
            case 3: {
                AppUtils.showLoadingSnackbarTimed(context, getString(R.string.auth_cancel), 2.0);
            }
            break;
            case 4: {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.auth_error), 2.0);
            }
            break;
            case 5: {
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.auth_complete), 2.0);
            }
            break;
        }
        return false;
    }

    //发消息至操作界面
    private void sendAuthMessage(String openId, String unionId, String userName) {
        // The Bundle keys must match the ones case 2 of handleMessage reads back: "openid",
        // "unionid" and "username".
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("unionid", unionId);
        bundle.putString("username", userName);
        message.setData(bundle);
        UIHandler.sendMessage(message, this);
    }

    //确认提现到微信
    private void registerPlayReceiver() {
        // The OK button goes to a separate WechatShareDialogListener that is given this activity,
        // not to the activity's own onConfirm.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.signin_dialog);
        confirmDialog.setConfirmListener(new WechatShareDialogListener(this));
        confirmDialog.setTexts(getString(R.string.withdraw_to_wechat), getString(R.string.cancel), getString(R.string.ok));
        confirmDialog.show();
    }

    //尚未绑定微信时，确认当前微信账号
    private void startOtherLoginActivity(String wechatName) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.signin_dialog);
        confirmDialog.setConfirmListener(new WithdrawConfirmDialogListener(this));
        confirmDialog.setTexts(getString(R.string.current_wechat_account, wechatName), getString(R.string.cancel), getString(R.string.ok));
        confirmDialog.show();
    }

    //微信账号与绑定的不一致时提示
    private void initVoiceWindow() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.signin_dialog);
        confirmDialog.setConfirmListener(new WithdrawDirectListener(this));
        confirmDialog.setTexts(getString(R.string.wechat_account_not_identical), getString(R.string.cancel), getString(R.string.continue_to));
        confirmDialog.show();
    }

    /**
     * 输入密码
     */
    final void showPasswordDialog() {
        // A new dialog and view are built on each call, so a retry from onConfirm starts with an
        // empty grid and the fields point at the latest dialog. formatAmount shows a null
        // proposeAmount as 0.00.
        passwordDialog = new Dialog(this, R.style.signin_dialog);
        View hbView = LayoutInflater.from(this).inflate(R.layout.wallet_propose, null);
        hbView.findViewById(R.id.iv_exit).setOnClickListener(this);
        hbView.findViewById(R.id.tv_forget_pswd).setOnClickListener(this);
        ((TextView) hbView.findViewById(R.id.tv_redenvelope_amount)).setText(formatAmount(proposeAmount));
        passwordView = (GridPasswordView) hbView.findViewById(R.id.gpv_pswd);
        passwordView.setOnPasswordChangedListener(this);
        passwordDialog.setContentView(hbView);
        passwordDialog.show();
    }

    @Override
    public void onPasswordChanged(String psw) {
    }

    @Override
    public void onPasswordComplete(String psw) {
        // Runs once the grid is full. The entered password goes straight into drawMoney and is not
        // kept in a field.
        passwordDialog.dismiss();
        KeyboardUtils.hideSoftInput(passwordView.getEditText(), this);
        drawMoney(psw);
    }

    //提现请求
    private void drawMoney(String psw) {
        // Without network or a stored access token, nothing is sent and no message is shown.
        // WithdrawCallback, given this activity, receives the response.
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences userSharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = userSharedPreferences.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("amount", proposeAmount);
                requestParams.put("paypassword", psw);
                requestParams.put("access_token", access_token);
                requestParams.put("ip", IpAddressUtils.getDeviceIpAddress(this));
                requestParams.put("openid", platformOpenId);
                requestParams.put("unionid", platformUnionId);
                HttpHelper.request(HttpMethod.POST, this, "https://api.wallet-service.example/wallet/userinfo/draw_money", requestParams, new WithdrawCallback(this));
            }
        }
    }

    /**
     * Closing goes through the action handled by ExitWalletDialogListener, which is given this
     * activity; setCancelable(false) keeps the back key from dismissing it.
     */
    final void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(context, R.style.signin_dialog);
        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        dialog.setMessage(message);
        dialog.setActionListener(new ExitWalletDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HTTP requests made with this activity, such as the withdraw request.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(this.getClass().getSimpleName());   //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Only the left button is wired, to onLeftButton; this class gives the right button no
     * listener.
     */
    final void showPasswordLockedDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.signin_dialog);
        confirmDialog.setOnLeftButtonListener(this);
        confirmDialog.setTexts(getString(R.string.wrong_pwd_try_ten_minute_later), getString(R.string.forget_pwd), getString(R.string.app_back));
        confirmDialog.show();
    }

    /**
     * The left button goes to onLeftButton. The right button goes to onConfirm, which reopens a
     * fresh password dialog.
     */
    final void showRetryPasswordDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.signin_dialog);
        confirmDialog.setOnLeftButtonListener(this);
        confirmDialog.setConfirmListener(this);
        confirmDialog.setTexts(getString(R.string.wrong_pwd_try_again), getString(R.string.forget_pwd), getString(R.string.try_again));
        confirmDialog.show();
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        dialog.dismiss();
        // Both branches open BindPhoneActivity in set-password mode. When a phone is stored, the
        // forgot-password flag is true and the number is passed as "Phone".
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String mPhone = sharedPreferences.getString("phone", "");
        if (TextUtils.isEmpty(mPhone)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("isBindPhone", false);
            intent.putExtra("isSetPassword", true);
            intent.putExtra("isForgitPassword", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("isBindPhone", false);
            intent.putExtra("isSetPassword", true);
            intent.putExtra("isForgitPassword", true);
            intent.putExtra("Phone", mPhone);
            startActivity(intent);
        }
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        showPasswordDialog();
    }

    /**
     * These fields are shared across callbacks. openId and unionId are the stored binding read at
     * start, while platformOpenId and platformUnionId hold the account just authorized.
     * proposeAmount is the amount shown in the password dialog and posted by drawMoney.
     */
    Context context;
    Button bindPhoneButton;
    private EditText proposeNumEdit;
    TextView tipsView;
    Double walletBalance;
    Double proposeAmount;
    private Dialog passwordDialog;
    private GridPasswordView passwordView;
    private String openId;
    private String unionId;
    private String platformOpenId;
    private String platformUnionId;

    /**
     * The pattern "#0.00" gives at least one integer digit, two decimals and no grouping. Null or
     * 0 gives 0.00, 0.5 gives 0.50, and 1234.567 gives 1234.57.
     */
    public String formatAmount(Double value) {
        if (value == null) {
            value = 0.0;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(value);
    }




}
