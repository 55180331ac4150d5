/*
 * Lets a temple wallet user request a withdrawal. initPage reads the balance passed in the intent,
 * binds the form, and then either shows a zero balance or asks the server for wallet info. The
 * verification status kept in the "user_info" preferences is mapped to verifyStatus, which
 * controls both the public-account row and the withdrawal button. Sending a code posts the phone
 * number with a country code picked from a popup list, and handleMessage counts down on the send
 * button through message 8. Submitting checks the amount range, finance permission and required
 * fields before posting the withdrawal.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 寺庙钱包 提现界面
 */

public class TempleWithdrawalActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created on the first showVerifyCodePopup call and reused afterwards, so its layout keeps the
     * geometry worked out from the anchor position at that first call.
     */
    private PopupWindow popupWindow;
    /**
     * Seconds left on the send-code countdown; handleMessage lowers it once per tick and puts it
     * back to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Verification code from readVerifyStatus: 0, 1, 2 or 3 for the four known preference strings,
     * and it stays -1 when the stored value matches none of them, the empty default included.
     */
    private int verifyStatus = -1;

    Context context;
    private RelativeLayout                  backLayout;
    private LinearLayout                    publicAccountLayout;
    private TextView                        publicAccountText;
    EditText        withdrawalNumberEdit;
    TextView        balanceText;
    private TextView                        allWithdrawalText;
    EditText        nameEdit;
    private LinearLayout                    countryLayout;
    private EditText                        phoneEdit;
    private TextView                        phoneText;
    private TextView                        countryCodeText;
    Button          sendCodeButton;
    private EditText                        securityCodeEdit;
    private Button                          withdrawalButton;
    /**
     * Balance passed in through the "walletMoney" extra, and 0 when the extra or the intent is
     * absent; the all-withdrawal and amount checks compare against it.
     */
    double                                  walletMoney;

    /**
     * The order matters: readIntentExtras reads walletMoney from the intent, findViews binds the
     * views, and showBalanceAndVerifyStatus then writes to balanceText. So
     * showBalanceAndVerifyStatus must run after both of the others.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_withdrawal);
        context = this;
        readIntentExtras();
        findViews();
        showBalanceAndVerifyStatus();
    }


    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        publicAccountLayout = (LinearLayout) findViewById(R.id.ll_public_account);
        publicAccountLayout.setOnClickListener(this);
        withdrawalNumberEdit = (EditText) findViewById(R.id.et_withdrawal_number);
        balanceText = (TextView) findViewById(R.id.tv_balence);
        publicAccountText = (TextView) findViewById(R.id.tv_temple_wallet_public_account);
        allWithdrawalText = (TextView) findViewById(R.id.tv_all_withdrawal);
        allWithdrawalText.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_balence);
        nameEdit = (EditText) findViewById(R.id.et_name);
        countryLayout = (LinearLayout) findViewById(R.id.ll_country);
        countryLayout.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        sendCodeButton = (Button) findViewById(R.id.send_security_code_btn);
        sendCodeButton.setOnClickListener(this);
        securityCodeEdit = (EditText) findViewById(R.id.et_security_code);
        withdrawalButton = (Button) findViewById(R.id.withdrawal_btn);
        withdrawalButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.iv_phone);
        phoneText.setOnClickListener(this);
        countryCodeText = (TextView) findViewById(R.id.textView);
        countryCodeText.setOnClickListener(this);
    }

    /**
     * A null intent leaves walletMoney at its default of 0, which showBalanceAndVerifyStatus then
     * treats as a zero balance.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null){
            walletMoney = intent.getDoubleExtra("walletMoney",0);
        }
    }

    private void showBalanceAndVerifyStatus() {
        // Only a zero balance is written straight to the view, e.g. "¥0.0". A nonzero balance is
        // not written here; a wallet-info request with WithdrawalBalanceCallback is made in its
        // place.
        if (walletMoney == 0) {
            balanceText.setText("¥"+walletMoney);
        } else {
                //请求钱包信息
                requestWalletInfo();
        }
        // The status is read whatever the balance is, so the public-account text and verifyStatus
        // are set before any click can be handled.
        readVerifyStatus();
    }

    private void readVerifyStatus() {
        // Each known string sets both verifyStatus and the matching public-account label. Any
        // other value, the "" default included, changes neither, so a later call after
        // onActivityResult keeps the previous status when nothing matches.
        SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String verifyBankStatus = preferences.getString("verify_bank_status", "");
        if (verifyBankStatus.equals("申请认证")) {
            verifyStatus = 0;
            publicAccountText.setText(this.getString(R.string.temple_account_in_authentication));
        } else if (verifyBankStatus.equals("认证未通过")) {
            verifyStatus = 2;
            publicAccountText.setText(this.getString(R.string.temple_account_authentication_not_passed));
        } else if (verifyBankStatus.equals("认证通过")) {
            verifyStatus = 1;
            publicAccountText.setText(this.getString(R.string.temple_account_passed));
        } else if (verifyBankStatus.equals("未认证")) {
            verifyStatus = 3;
            publicAccountText.setText(this.getString(R.string.no_temple_account));
        }
    }

    private void requestWalletInfo() {
        SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A missing token is sent as an empty string rather than skipping the request.
        String accessToken = preferences.getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token",accessToken);
        HttpHelper.request(HttpMethod.POST,this, "https://api.app-backend.example/wallet/temple/index_new",params,new WithdrawalBalanceCallback(TempleWithdrawalActivity.this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                //返回到上一个界面
                finish();
                break;
            case R.id.item_parent:
                //隐藏弹框
                dismissPopup();
                break;
            case R.id.textView:
                //响应手机号前面的箭头事件
                phoneText.performClick();
                break;
            case R.id.iv_phone:
                //显示选择区号的列表
                showVerifyCodePopup(v);
                break;
            case R.id.ll_country:
                // The country row does not open a picker; it only shows a timed warning.
                AppUtils.showWarningSnackbarTimed(context,getString(R.string.only_phone_number_in_china),1.0);
                break;
            case R.id.send_security_code_btn:
                String phoneNumerStr = phoneEdit.getText().toString();
                // The empty check comes before the network check, so an empty number always gets
                // the empty-number warning even when offline.
                if (!TextUtils.isEmpty(phoneNumerStr)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        sendSecurityCode(phoneNumerStr);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context,getString(R.string.connect_network),1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context,getString(R.string.phone_number_is_empty),1.0);
                }
                break;
            case R.id.ll_public_account:
                // While verification is pending (status 0) the public-account screen is not
                // opened; every other status, -1 included, starts it with request code 9, which
                // onActivityResult watches for.
                if (verifyStatus == 0){
                    AppUtils.showLoadingSnackbarTimed(context,getString(R.string.temple_account_in_authentication),1.0);
                }else {
                    Intent intent = new Intent(context, WalletPublicAccountActivity.class);
                    startActivityForResult(intent,9);
                }
                break;
            case R.id.tv_all_withdrawal:
                // The full balance is filled in only when it reaches the 500 minimum. For example,
                // 750.0 becomes the text "750.0" and the cursor moves to index 5, the end of that
                // text.
                if (walletMoney >= 500) {
                    withdrawalNumberEdit.setText(walletMoney + "");
                    Editable text = withdrawalNumberEdit.getText();
                    withdrawalNumberEdit.setSelection(text.toString().length());
                }else {
                    AppUtils.showWarningSnackbarTimed(context,getString(R.string.min_withdrawal_account_sum),1.0);
                }
                break;
            case R.id.withdrawal_btn:
                SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                // Read with a null default; "1".equals handles null, so a missing permission
                // counts as no permission.
                final String financePermits = preferences.getString("financePermits", null);
                String withdrawalAccount = withdrawalNumberEdit.getText().toString();
                // An empty amount passes both range checks and is caught later by
                // checkWithdrawalInput. For example, with walletMoney 600, "300" gets the
                // below-minimum warning and "800" gets the over-balance warning.
                if (!TextUtils.isEmpty(withdrawalAccount) && AppUtils.parseDoubleSafe(withdrawalAccount) < 500) {
                    AppUtils.showWarningSnackbarTimed(context,getString(R.string.withdrawal_account_hint),1);
                } else if (!TextUtils.isEmpty(withdrawalAccount) && AppUtils.parseDoubleSafe(withdrawalAccount) > walletMoney) {
                    AppUtils.showWarningSnackbarTimed(context,getString(R.string.withdrawal_account_hint2),1);
                }else {
                    // The permission and field checks run only for status 1. Statuses 0, 2 and 3
                    // each show their own message, and -1 falls through every branch without any
                    // feedback.
                    if (verifyStatus == 1) {
                        if ("1".equals(financePermits)) {
                            if (checkWithdrawalInput()) {
                                //提交信息
                                submitWithdrawal();
                            }
                        } else {
                            AppUtils.showWarningSnackbarTimed(context,getString(R.string.no_withdrawal_permission),1.0);
                        }
                    } else if (verifyStatus == 0) {
                        AppUtils.showLoadingSnackbarTimed(context,getString(R.string.temple_account_in_authentication),1.0);
                    } else if (verifyStatus == 2) {
                        AppUtils.showWarningSnackbarTimed(context,getString(R.string.temple_account_authentication_not_passed),1.0);
                    } else if (verifyStatus == 3) {
                        AppUtils.showWarningSnackbarTimed(context,getString(R.string.no_temple_account),1.0);
                    }
                }

                break;
        }
    }

    //选择地区列表显示
    private void showVerifyCodePopup(View anchor) {
        // The position math runs only once. With a visible frame bottom of 1920, top 60, an anchor
        // at y 400 and 100 high: 400 is not above 960, so the panel height is 960+400+100-60 =
        // 1400 and the list's top margin is 400+100-60 = 440.
        if (popupWindow == null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect rect = new Rect();
            // 取得整个DecorView的可见区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = rect.top;//就是状态栏的高度
            int bottom = rect.bottom;
            int orientation = 0;
            int height = bottom / 2;
            int topMargin;
            // An anchor in the lower half of the visible frame gives orientation 1, and the list
            // opens upward; otherwise it opens below the anchor.
            if (location[1] > height) {
                orientation = 1;
            } else {
                // Subtracting the frame's top moves the anchor's screen y into the coordinates of
                // the full-screen popup content.
                height = height + location[1] + anchor.getHeight() - top;
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popview = inflater.inflate(R.layout.popwindow_vercode_view, null);
            // -1 for width and height makes the popup fill the window, so taps outside the list
            // land on item_parent, whose click closes the popup.
            popupWindow = new PopupWindow(popview, -1, -1);



            View itemParent = popview.findViewById(R.id.item_parent);
            itemParent.setOnClickListener(this);

            RelativeLayout parentPanel = (RelativeLayout) popview.findViewById(R.id.parentPanel);
            if (orientation == 0) {
                // Only the downward case limits the panel height; the upward case keeps the
                // full-height panel and places the list with a bottom margin.
                parentPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
            }

            LinearLayout parent = (LinearLayout) popview.findViewById(R.id.parent);

            // The list is 150dp wide and wraps its height (-2), and its left margin lines it up
            // with the anchor's x position.
            RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 150), -2);
            if (orientation != 0) {
                // ALIGN_PARENT_BOTTOM pins the list above the anchor, using the bottom margin
                // computed from the anchor's position.
                parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentLayoutParams.setMargins(location[0], DensityUtils.dip2px(context, 40),
                        0, bottom - location[1]);
            } else {
                // The top margin places the list just below the anchor.
                topMargin = location[1] + anchor.getHeight() - top;
                parentLayoutParams.setMargins(location[0], topMargin, 0, 0);
            }

            parent.setLayoutParams(parentLayoutParams);
            ListView listView = (ListView) popview.findViewById(R.id.listview);
            String[] verCode = context.getResources().getStringArray(R.array.ver_code);

            StringArrayAdapter adapter = new StringArrayAdapter(this, verCode);
            listView.setAdapter(adapter);
            // Picking an entry goes to onItemClick, which sets the code labels and closes the
            // popup.
            listView.setOnItemClickListener(this);
        }

        // These settings are applied on every show, the reused popup included. A background
        // drawable is set so that touches outside the content and the back key can close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchor, 0, 0, 0);

    }

    //列表界面点击响应事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof String) {
            String temp = (String) obj;
            // Each ver_code entry is expected to hold an area name before ':' and a code starting
            // at '+'. For example "Area:+86" puts "+86" on the phone label and "Area" on the
            // country label.
            String verifyCode = temp.substring(temp.indexOf("+"));
            String area = temp.substring(0, temp.indexOf(":"));
            if (phoneText != null) {
                phoneText.setText(verifyCode);
            }

            if (countryCodeText != null) {
                countryCodeText.setText(area);
            }
        }

        // The popup closes even when the item is not a String.
        this.dismissPopup();
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private boolean checkWithdrawalInput() {
        // Fields are checked in the order name, amount, code, and only the first empty one is
        // reported, so at most one warning appears per press.
        boolean ok = false;
        String name = nameEdit.getText().toString();
        String number = withdrawalNumberEdit.getText().toString();
        String code = securityCodeEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_real_name),1.0);
        } else if (TextUtils.isEmpty(number)) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_withdrawal_sum),1.0);
        } else if (TextUtils.isEmpty(code)) {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.input_verification_code),1.0);
        } else {
            ok = true;
        }
        return ok;
    }

    private void sendSecurityCode(String phoneNumber) {
        if (phoneNumber != null) {
            RequestParams params = new RequestParams();
            // Drops the first character of the phone label, the leading '+', so "+86" is sent as
            // "86"; the label must not be empty at this point.
            String countrycode = phoneText.getText().toString().substring(1);
            params.put("countrycode",countrycode);
            params.put("mobile",phoneNumber);
            // Sent as type 2 together with the mobile number and the country code.
            params.put("type",2);
            HttpHelper.request(HttpMethod.POST,context,"https://api.app-backend.example/v6_international/Login/sendCaptcha",params,new SendCodeCallback(TempleWithdrawalActivity.this));
        }else {
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.phone_number_is_empty),1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // Each message 8 while more than one second remains shows the count, lowers it and
                // schedules the next tick 1000 ms later. Starting from 60 the button shows 60 down
                // to 2, 59 ticks, and the tick that finds 1 enables the button again and resets
                // the count to 60.
                if (countdownSeconds > 1) {
                    sendCodeButton.setText(getString(R.string.left_second, new Object[]{countdownSeconds}));
                    --countdownSeconds;
                    UIHandler.sendEmptyMessageDelayed(8, 1000L, this);
                } else {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getString(R.string.click_to_send_code));
                    countdownSeconds = 60;
                }
            default:
                // Every message, 8 included, returns false from this callback.
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Request code 9 comes from the public-account row; the status is read again whatever
            // the result code is, since that screen may have changed the stored value.
            if (requestCode == 9){
                readVerifyStatus();
            }
    }

    private void submitWithdrawal(){
        // The network check comes first, so nothing is read or sent while offline.
        if (!NetworkUtils.isNetworkAvailable(context)){
            AppUtils.showWarningSnackbarTimed(context,getString(R.string.connect_network),1.0);
        }else {
            SharedPreferences preferences = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = preferences.getString("access_token", "");
            String name = nameEdit.getText().toString();
            RequestParams params = new RequestParams();
            params.put("access_token",accessToken);
            params.put("contact",name);
            // The amount is sent as the raw text typed in the field, not as the parsed number used
            // in the range checks.
            params.put("amount",withdrawalNumberEdit.getText().toString());
            params.put("mobile",phoneEdit.getText().toString());
            params.put("vcode",securityCodeEdit.getText().toString());
            // Uses the same leading-character removal as sendSecurityCode, so the withdrawal
            // carries the code the popup last set.
            params.put("countrycode",phoneText.getText().toString().substring(1));
            HttpHelper.request(HttpMethod.POST,this,"https://api.app-backend.example/wallet/temple/draw_money",params,new WithdrawalCallback(TempleWithdrawalActivity.this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end are reported under the class's simple name, paired with onPageEnd
        // in onPause.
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
        // Requests made with this activity as context are cancelled as it is destroyed, including
        // the balance, code and withdrawal requests made above.
        HttpHelper.cancelRequests(this ,true);

    }
}
