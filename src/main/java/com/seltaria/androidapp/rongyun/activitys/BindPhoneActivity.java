/*
 * Runs a phone-number screen with three modes chosen by intent extras: binding a number to the
 * account, confirming a number before setting a password, and a forgot-password step with the
 * number locked. The user picks a country code from a popup and requests an SMS code. The handler
 * then counts down on message 0 until another code may be requested. On submit, the typed code is
 * stored in verifyCode and either forwarded to SetPasswordActivity or posted with the phone field
 * to the bind endpoint. Fields shared between the click handlers and the handler carry the number,
 * code and countdown between these steps.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.util.ActivityStack;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class BindPhoneActivity extends BaseFrameActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ConfirmDialog.ConfirmListener {

    private Button finishButton;
    private TextView sendCodeView;
    private TextView bindPhoneView;
    TextView countryCodeView;
    private TextView countryNameView;

    private EditText codeEdit;
    EditText phoneEdit;
    private LinearLayout parentLayout;

    /**
     * Starts as the "Phone" extra and is replaced by the trimmed edit text on each send-code tap,
     * so bindPhone posts the number the code was sent to, not whatever the edit holds later.
     */
    String phone;
    /**
     * Seconds left before another code may be requested; sendVerifyCode sets it to 60 and message
     * 0 lowers it by one per tick.
     */
    private int countdown;
    /**
     * Written only after the submit checks pass, and read by bindPhone and by message 1.
     */
    String verifyCode;//获取的验证码

    private boolean isBindPhone;//判断是绑定手机还是支付检测手机号码
    boolean isSetPassword;//判断是修改密码还是支付检测手机号码
    /**
     * Read from the "isForgitPassword" extra; it locks the number field, shows the
     * customer-service link, and makes submit forward the code to SetPasswordActivity without a
     * request from this screen.
     */
    private boolean isForgotPassword;

    private TextView titleView;
    /**
     * Built on the first call to showCountryPopup and reused after that, so its layout reflects
     * where the anchor view was at that first call.
     */
    private PopupWindow countryPopup;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_bind_phone);
        Intent intent = getIntent();
        isBindPhone = intent.getBooleanExtra("isBindPhone", false);
        isSetPassword = intent.getBooleanExtra("isSetPassword", false);// 如果修改置位true
        isForgotPassword = intent.getBooleanExtra("isForgitPassword", false);
        // Only the set-password mode registers this screen in the shared ActivityStack.
        if (isSetPassword) {
            ActivityStack.getInstance().addActivity(this);
        }
        phone = intent.getStringExtra("Phone");
        setUpViews();
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Message 0 is the countdown tick and message 1 is the step after a successful bind.
        switch (msg.what) {
            case 0:
                // Example: a tap sets countdown to 60 and posts message 0 at once, so the first
                // tick shows 59, and the 59th tick, about 58 seconds later, reaches 0 and
                // re-enables the send button without posting again.
                countdown--;
                if (countdown == 0) {
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_666));
                    sendCodeView.setText(getString(R.string.click_to_send_code));
                    sendCodeView.setEnabled(true);
                } else {
                    sendCodeView.setText(getString(R.string.left_second_send_again, countdown + ""));
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 1:
                // The number is read again from the edit field here. substring(1) drops the
                // leading sign of the country code, so "+1" is sent as "1".
                if (isSetPassword) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("code", verifyCode);
                    intent.putExtra("isSetPassword", isSetPassword);
                    intent.putExtra("mobile", phoneEdit.getText().toString().trim());
                    intent.putExtra("countrycode", countryCodeView.getText().toString().substring(1));
                    startActivity(intent);
                } else {
                    finish();
                }
            default:
                break;
        }
    }

    private void setUpViews() {
        countryNameView = (TextView) findViewById(R.id.textView);
        countryNameView.setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.iv_phone);
        countryCodeView.setOnClickListener(this);
        TextView forgetView = (TextView) findViewById(R.id.bind_phone_forgit);
        forgetView.setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.code_head_title);

        parentLayout = (LinearLayout) findViewById(R.id.item_parent);
        bindPhoneView = (TextView) findViewById(R.id.bind_phone);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_yanzhengma);
        sendCodeView = (TextView) findViewById(R.id.bind_phone_code);
        sendCodeView.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.set_password_finish);
        finishButton.setOnClickListener(this);

        sendCodeView.setText(getString(R.string.click_to_send_code));
        phoneEdit.setHint(getString(R.string.please_input_mobile_no));

        // parentLayout, which shows the current number, appears only in bind mode; both branches
        // set the same submit label.
        if (isBindPhone) {
            parentLayout.setVisibility(View.VISIBLE);
            bindPhoneView.setText(phone);
            finishButton.setText(getString(R.string.submit));
        } else {
            parentLayout.setVisibility(View.GONE);
            finishButton.setText(getString(R.string.submit));
        }
        // Forgot mode runs after the bind/other branch and overrides its button text and title.
        if (isForgotPassword) {
            finishButton.setText(getString(R.string.next_step));
            forgetView.setVisibility(View.VISIBLE);
            phoneEdit.setText(phone);
            // The cursor is moved to the end before the field is disabled, so the prefilled number
            // stays read-only.
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            phoneEdit.setEnabled(false);
            titleView.setText(getString(R.string.forget_payment_password));
        } else {
            forgetView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.bind_mobile_no));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                // A tap on the country name is forwarded to the code view, so both labels open the
                // same popup.
                countryCodeView.performClick();
                break;
            case R.id.iv_phone:
                showCountryPopup(v);
                break;
            case R.id.back_rl:
                finish();
                break;
            case R.id.bind_phone_forgit:
                askToContactCustomerService();
                break;
            case R.id.item_parent:
                dismissCountryPopup();
                break;
            case R.id.set_password_finish:
                // Only the code is checked here: it must be non-empty and made of digits. The
                // mobile number is not validated in this branch.
                KeyboardUtils.hideSoftInputFromActivity(this);
                String mobile = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.input_verification_code), 1.0);
                    return;
                }
                if (!AppUtils.isDigits(code)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.code_input_incorrect), 1.0);
                    return;
                }
                verifyCode = code;
                // In forgot mode the code goes straight to SetPasswordActivity with isSetPassword
                // forced to true, so there is no server check on this screen.
                if (isForgotPassword) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("isSetPassword", true);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("countrycode", countryCodeView.getText().toString().substring(1));
                    startActivity(intent);
                } else {
                    bindPhone();
                }
                break;
            case R.id.bind_phone_code:
                // The order matters: the button is disabled first to stop repeat taps,
                // sendVerifyCode resets countdown to 60, and only then is the first tick posted.
                // The timer runs whether or not the request succeeds.
                KeyboardUtils.hideSoftInputFromActivity(this);
                String testNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(testNumber)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.input_phone_number), 1.0);
                    return;
                }
                phone = testNumber;
                sendCodeView.setEnabled(false);
                sendVerifyCode(testNumber, 2);
                sendCodeView.setTextColor(getResources().getColor(R.color.color_999));
                handler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    /**
     * The country list is sized and placed under the anchor view, or over it when the view sits in
     * the lower half of the visible frame. The geometry is measured only when the popup is first
     * built.
     */
    private void showCountryPopup(View view) {
        if (countryPopup == null) {
            int[] location = new int[2];

            view.getLocationOnScreen(location);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int mTop = rect.top;
            int mBottom = rect.bottom;
            int halfScreen = mBottom / 2;
            int overTop = 0;
            // Example: with a visible frame top of 50 and bottom of 1850, halfScreen is 925, so a
            // view at y 300 counts as upper half and the list opens below it.
            if ((location[1]) > halfScreen) {
                overTop = 1;
            } else {
                overTop = 0;
                // Continuing the example with a view height of 100, the panel height becomes 925 +
                // 300 + 100 - 50 = 1275.
                halfScreen = halfScreen + location[1] + view.getHeight() - mTop;
            }
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.popwindow_vercode_view,
                    null);
            countryPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popView.findViewById(R.id.item_parent).setOnClickListener(this);
            RelativeLayout mesRelativeLayout = (RelativeLayout) popView.findViewById(R.id.parentPanel);
            if (overTop == 0) {//说明要在下面显示
                mesRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, halfScreen));
            }
            LinearLayout parent = (LinearLayout) popView.findViewById(R.id.parent);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);//定义一个LayoutParams

            // In the lower-half case the list is pinned to the panel bottom, with a bottom margin
            // of mBottom - y so that it ends at the view's top edge, and a top margin of 40dp.
            // Otherwise its top margin of y + height - top, 350 in the example, places it just
            // under the view.
            if (overTop != 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(location[0], DensityUtils.dip2px(activity, 40.0F), 0, mBottom - location[1]);
            } else {
                params.setMargins(location[0], location[1] + view.getHeight() - mTop, 0, 0);
            }
            parent.setLayoutParams(params);

            ListView moreView = (ListView) popView.findViewById(R.id.listview);
            String[] strings = activity.getResources().getStringArray(R.array.ver_code);
            StringArrayAdapter adapter = new StringArrayAdapter(this, strings);
            moreView.setAdapter(adapter);
            moreView.setOnItemClickListener(this);
        }
        // These settings are applied on every show. With a non-null background, touches outside
        // the popup and the back key dismiss it. A full-screen root click also dismisses it
        // through the item_parent case in onClick.
        countryPopup.setFocusable(true);
        countryPopup.setOutsideTouchable(true);
        countryPopup.setBackgroundDrawable(new BitmapDrawable());
        countryPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof String) {
            String entry = (String) item;
            String countryCode = entry.substring(entry.indexOf("+"));
            String countryName = entry.substring(0, entry.indexOf(":"));
            if (null != countryCodeView) {
                countryCodeView.setText(countryCode);
            }
            if (null != countryNameView) {
                countryNameView.setText(countryName);
            }
        }
        dismissCountryPopup();
    }

    /**
     * Does nothing when the popup has not been built yet.
     */
    private void dismissCountryPopup() {
        if (null != countryPopup) {
            countryPopup.dismiss();
        }
    }

    // 询问是否联系客服
    private void askToContactCustomerService() {
        ConfirmDialog mDialog = new ConfirmDialog(this, R.style.signin_dialog);
        mDialog.setConfirmListener(this);
        mDialog.setTexts(getString(R.string.contact_customer_service), getString(R.string.cancel),
                getString(R.string.OK));
        mDialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        RongIM.getInstance().startPrivateChat(this, "1246393", getString(R.string.customer_service));
    }



    /**
     * Posts the account token, the code stored in verifyCode, the country code without its sign,
     * and the phone field. The result is handled by BindPhoneCallback, which is given this
     * activity.
     */
    private void bindPhone() {
        SharedPreferences userPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String access_token = userPreferences.getString("access_token", "");
        // A missing access token produces the same network warning as no connection, and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable(this) || TextUtils.isEmpty(access_token)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        showLoadingMessage(getString(R.string.binding_phone));
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("vcode", verifyCode);
        params.put("countrycode", countryCodeView.getText().toString().substring(1));
        params.put("mobile", phone);
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrine-service.example/wallet/userinfo/bind_mobile", params, new BindPhoneCallback(this));
    }

    /**
     * countdown is reset before the type check, so even type 0 returns with the timer value at 60.
     * This screen always passes type 2, which is sent to the captcha endpoint as the "type" field.
     */
    private void sendVerifyCode(String mobile, int type) {
        countdown = 60;
        if (type == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("countrycode", countryCodeView.getText().toString().substring(1));
        HttpHelper.request(HttpMethod.POST, this, "https://api.shrine-service.example/v6_international/Login/sendCaptcha", params, new BindPhoneCodeCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
