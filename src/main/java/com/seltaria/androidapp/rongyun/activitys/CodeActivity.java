/*
 * Screen where the user enters an SMS verification code for the phone number saved in the
 * user_info preferences. On open it shows a dialog: confirming sends a code request of type 2 and
 * reveals the input area, while cancelling closes the screen. A submitted code goes either to
 * SetPasswordActivity or, when the isChangeBind extra is "1" or "2", to the unbind endpoint. A
 * countdown driven by what-0 messages in handleMessage2 keeps the resend link disabled until it
 * reaches zero, and a what-1 message closes activities according to the bind type.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.ActivityStack;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * <h2>Description</h2> 验证码输入页面
 */
public class CodeActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * The item area and headTitle stay hidden until the user confirms the dialog.
     */
    private LinearLayout itemParent;
    private TextView headTitle;
    private EditText codeInput;
    private String phone;
    private TextView resendView;
    private Dialog dialog;
    /**
     * Remaining seconds before resend is allowed; sendCode sets it to 60 and each what-0 message
     * lowers it by one.
     */
    private int countdown;
    /**
     * Taken from the isChangeBind extra; "1" or "2" selects the unbind path, and null or any other
     * value selects password setup.
     */
    private String changeBindType;
    /**
     * Falls back to "86" when no country code is saved; it is sent with both the code request and
     * the unbind request.
     */
    private String countryCode;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // initViews must run before showCodeDialog, because the dialog shows the phone field
        // that initViews reads from preferences.
        setContentLayout(R.layout.activity_code);
        initViews();
        // 获取验证码页面的dialog
        showCodeDialog();
    }

    /**
     * Touching outside cannot close the dialog, so it ends only through sign_cancel or
     * sign_confirm, which onClick handles.
     */
    private void showCodeDialog() {
        View inflateView = LayoutInflater.from(CodeActivity.this).inflate(R.layout.code_dialog, null);
        inflateView.findViewById(R.id.sign_cancel).setOnClickListener(CodeActivity.this);
        inflateView.findViewById(R.id.sign_confirm).setOnClickListener(CodeActivity.this);
        TextView tv = (TextView) inflateView.findViewById(R.id.code_phone);
        tv.setText(phone);
        dialog = new Dialog(CodeActivity.this, R.style.signin_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflateView);
        dialog.show();
    }

    private void initViews() {
        changeBindType = getIntent().getStringExtra("isChangeBind");
        // Registering here lets ActivityStack.finishAll in handleMessage2 close this screen
        // together with the others.
        ActivityStack.getInstance().addActivity(this);
        TextView bindPhoneNumber_tv = (TextView) findViewById(R.id.bind_phone);
        findViewById(R.id.back_rl).setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.code_head_title);
        itemParent = (LinearLayout) findViewById(R.id.item_parent);
        // The header and input area are revealed only in the sign_confirm branch of onClick.
        headTitle.setVisibility(View.GONE);
        itemParent.setVisibility(View.GONE);
        codeInput = (EditText) findViewById(R.id.code_yanzhengma);
        findViewById(R.id.set_password_finish).setOnClickListener(this);
        resendView = (TextView) findViewById(R.id.tv_forget_pswd);
        resendView.setOnClickListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty phone makes sendCode skip the request, although it still resets the countdown.
        phone = sharedPreferences.getString("phone", "");
        countryCode = sharedPreferences.getString("countrycode", "86");
        bindPhoneNumber_tv.setText(phone);
    }

    private void sendCode(String mobile, int type) {
        // The countdown is reset even when the guard below stops the request.
        countdown = 60;
        // Nothing is sent for a null or empty number or for type 0; both callers in onClick pass
        // type 2.
        if (mobile != null && mobile.length() > 0 && type != 0) {
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("mobile", mobile);
            params.put("countrycode", countryCode);
            String url = "https://api.service.example/v6_international/Login/sendCaptcha";
            HttpHelper.request(HttpMethod.POST, CodeActivity.this, url, params, new CodeSendCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.set_password_finish:
                KeyboardUtils.hideSoftInputFromActivity(CodeActivity.this);
                String code = codeInput.getText().toString().trim();
                // Checks run in order: empty gives input_verification_code, digits-only goes
                // ahead, anything else such as "12a4" gives code_input_incorrect.
                if (TextUtils.isEmpty(code)) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.input_verification_code), 1.0);
                } else if (AppUtils.isDigits(code)) {
                    // The null check comes first, so a screen opened without the extra falls
                    // through to password setup.
                    if (changeBindType != null && (changeBindType.equals("1") || changeBindType.equals("2"))) {
                        unbindPhone(code);
                    } else {
                        // The verified code, phone and country code travel to SetPasswordActivity,
                        // which is given the code instead of the old password.
                        Intent intent = new Intent(this, SetPasswordActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("isSetPassword", true);//标记：此处不需要填写原密码
                        intent.putExtra("mobile", phone);//传递手机号
                        intent.putExtra("countrycode", countryCode);
                        startActivity(intent);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.code_input_incorrect), 1.0);
                }

                break;
            case R.id.tv_forget_pswd:
                // The link is disabled before the request, so repeated taps send nothing more;
                // only the countdown reaching zero turns it back on.
                resendView.setEnabled(false);
                resendView.setTextColor(getResources().getColor(R.color.color_666));
                sendCode(phone, 2);
                break;
            case R.id.sign_cancel:
                // Cancelling the dialog also closes the screen, because the page has no use
                // without a code request.
                dialog.dismiss();
                finish();
                break;
            // Confirming is what triggers the first code request and shows the hidden header and
            // input area.
            case R.id.sign_confirm:
                dialog.dismiss();
                resendView.setEnabled(false);
                resendView.setTextColor(getResources().getColor(R.color.color_666));
                sendCode(phone, 2);
                headTitle.setVisibility(View.VISIBLE);
                itemParent.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * 解除手机号绑定
     *
     * @param code 验证码
     */
    private void unbindPhone(String code) {
        // The unbind request needs both a network connection and a saved access token; if either
        // is missing, only the network warning is shown.
        SharedPreferences loginPhone = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userToken = loginPhone.getString("access_token", "");
        if (!NetworkUtils.isNetworkAvailable(this) || TextUtils.isEmpty(userToken)) {//无网络或未登录
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("vcode", code);
        params.put("access_token", userToken);
        params.put("mobile", phone);
        params.put("countrycode", countryCode);
        String url = "https://api.service.example/wallet/userinfo/cancel_bind_mobile";
        HttpHelper.request(HttpMethod.POST, this, url, params, new UnbindCallback(this));
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0:
                // Starting from 60, the first message shows 59 and reposts itself after 1000 ms;
                // at zero the link is re-enabled with the send-again text.
                countdown--;
                if (countdown == 0) {
                    resendView.setEnabled(true);
                    resendView.setText(getString(R.string.send_code_again));
                    resendView.setTextColor(getResources().getColor(R.color.color_ad936b));
                } else {
                    resendView.setText(getString(R.string.left_second_send_again, countdown + ""));
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 1:
                // For "1", every activity registered in ActivityStack is closed.
                if (changeBindType.equals("1")) {
                    ActivityStack.getInstance().finishAll();
                } else if (changeBindType.equals("2")) {
                    // For "2", the stack is closed, the saved paypassword is set to "0" and the
                    // phone is cleared before this screen finishes; commit writes synchronously.
                    ActivityStack.getInstance().finishAll();
                    getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                            .putString("paypassword", "0")
                            .putString("phone", "")
                            .commit();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics, using the class name as the page name.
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
        // Cancels HTTP requests started with this activity as their context, so none continue
        // after the screen is gone.
        HttpHelper.cancelRequests(CodeActivity.this, true);
    }
}
