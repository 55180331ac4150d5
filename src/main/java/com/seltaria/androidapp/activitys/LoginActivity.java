/*
 * Runs the login and registration screen. It switches between a login panel and a registration
 * panel, checks input on the device, and posts credentials, captcha checks and WeChat identities
 * to the backend through HttpHelper, using callback objects that are given this activity.
 * updateLoginButtons and updateRegisterButtons are package-visible, so other classes such as the
 * text watchers built in initViews can reach them to enable or grey out the submit buttons. WeChat
 * authorization goes through ShareSDK: handleWechatAuth and the listener methods post numbered
 * messages through UIHandler to handleMessage, which updates the UI and, for message 2, calls
 * postWechatLogin. handleMessage also runs the captcha resend countdown as message 8, tracked by
 * countdownSeconds.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Implements Handler.Callback so UIHandler messages arrive in handleMessage. It implements
 * OnClickListener for the views registered in initViews and the popup, OnItemClickListener for the
 * country-code list, and PlatformActionListener for ShareSDK results.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener {
    /**
     * Set to this in initPage and used as the Context for snackbars, network checks and intents.
     */
    Context context;
    LinearLayout weixinLoginLayout;
    EditText accountInput, passwordInput, phoneInput, securityCodeInput, registPasswordInput;
    private Button loginButton, sendCodeButton, registButton, registBtn;
    private LinearLayout loginLayout, registLayout, hideSoftInputLayout;
    private TextView titleText, forgetPasswordText;
    private RelativeLayout loginRelativeLayout;
    private ImageView accountIcon, passwordIcon, codeIcon, registerPasswordIcon, passwordSelectImg, registerPasswordSelectImg;
    /**
     * Both the login and the registration visibility toggles read and flip this one flag, so
     * toggling one panel changes the state the other panel's toggle starts from.
     */
    private boolean passwordVisible = true;// 为 true 时密码处于隐藏状态
    /**
     * Seconds left before another captcha can be requested. The value 60 means no countdown is
     * running, and it is the only value at which the send-code button sends a request. Message 8
     * counts it down and then puts it back to 60.
     */
    private int countdownSeconds = 60;
    /**
     * Time of the last accepted login tap from TimeUtils.now(). A tap less than 1000 later, in the
     * same units, is rejected.
     */
    private long lastClickTime;
    /**
     * Dismissed first in the user_sign and master_down click cases, so it must be non-null
     * whenever those views can be clicked.
     */
    private Dialog dialog;
    /**
     * Set to false in initPage and set to true by handleMessage case 2 when the installed package
     * list contains the master app. The master_down click then launches that app directly instead
     * of opening its store page.
     */
    private boolean masterAppInstalled; // 是否已安装 master 应用
    /**
     * Holds the selected dialing code starting with '+'. Requests send its text without the first
     * character, while the +86 phone checks compare the full text.
     */
    TextView countryCodeText;
    /**
     * Created on the first tap of the country code and reused afterwards, so its position and
     * margins come from where the view was at that first tap.
     */
    private PopupWindow popupWindow;
    /**
     * Opened on the "user_info" file in initViews. attemptLogin and postWechatLogin open the same
     * file again to read "devicetoken", and they send an empty string when it is absent.
     */
    SharedPreferences prefs;

    /**
     * Shown and clickable only when AppUtils.isMainlandChina() is false. It opens
     * ForeignLoginActivity.
     */
    private LinearLayout foreignLoginLayout;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The content layout has to be set before initViews, because every findViewById lookup
        // depends on it.
        setContentLayout(R.layout.activity_login);
        context = this;
        masterAppInstalled = false;
        initViews();
    }

    /**
     * Looks up every view and registers this activity as their click listener. The text watchers
     * are attached last, after the icons and buttons they may update have been assigned.
     */
    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.title);
        hideSoftInputLayout = (LinearLayout) this.findViewById(R.id.ll_login_hide_soft_input);
        loginRelativeLayout = (RelativeLayout) this.findViewById(R.id.login_rl);
        registBtn = (Button) this.findViewById(R.id.regist_btn);
        hideSoftInputLayout.setOnClickListener(this);
        loginRelativeLayout.setOnClickListener(this);
        registBtn.setOnClickListener(this);

        loginLayout = (LinearLayout) findViewById(R.id.ll_layout_login);
        registLayout = (LinearLayout) findViewById(R.id.ll_layout_regist);

        accountIcon = (ImageView) findViewById(R.id.iv_account_number);
        passwordIcon = (ImageView) findViewById(R.id.iv_password);

        accountInput = (EditText) findViewById(R.id.et_account_number);

        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordSelectImg = (ImageView) findViewById(R.id.password_select_img);

        loginButton = (Button) findViewById(R.id.affirm_login_btn);

        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);

        weixinLoginLayout = (LinearLayout) findViewById(R.id.ll_weixin_login);

        foreignLoginLayout = (LinearLayout) findViewById(R.id.ll_foreign_login);
        // The foreign-login entry gets a click listener only when it is visible, so in mainland
        // China it can never reach onClick.
        if (AppUtils.isMainlandChina()) {
            foreignLoginLayout.setVisibility(View.GONE);
        } else {
            foreignLoginLayout.setVisibility(View.VISIBLE);
            foreignLoginLayout.setOnClickListener(this);
        }
        passwordSelectImg.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);

        codeIcon = (ImageView) findViewById(R.id.iv_code);
        registerPasswordIcon = (ImageView) findViewById(R.id.iv_register_password);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        securityCodeInput = (EditText) findViewById(R.id.et_security_code);
        registPasswordInput = (EditText) findViewById(R.id.et_input_password);
        registerPasswordSelectImg = (ImageView) findViewById(R.id.register_password_select_img);
        sendCodeButton = (Button) findViewById(R.id.click_send_security_code_btn);
        registButton = (Button) findViewById(R.id.affirm_regist_btn);
        registerPasswordSelectImg.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        countryCodeText = (TextView) findViewById(R.id.iv_phone);
        countryCodeText.setOnClickListener(this);

        // Kept in the prefs field for this activity, although the login paths below open their own
        // handle on the same file.
        prefs = this.getSharedPreferences("user_info", MODE_PRIVATE);
        // Each watcher is built with this activity, which lets it reach the package-visible update
        // methods and the input fields.
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        securityCodeInput.addTextChangedListener(new SecurityCodeTextWatcher(this));
        registPasswordInput.addTextChangedListener(new RegisterPasswordTextWatcher(this));
    }

    /**
     * Icons turn black for a non-empty field and grey for an empty one. The login button becomes
     * golden and clickable only when both account and pwd are non-empty. TextUtils.isEmpty treats
     * null as empty, so null arguments give the grey, disabled state, and a value of only spaces
     * counts as filled because nothing is trimmed.
     */
    void updateLoginButtons(String account, String pwd) {
        // 根据没有账号和密码 设置登录框的内部图标
        if (!TextUtils.isEmpty(account)) {
            accountIcon.setBackgroundResource(R.mipmap.black_user_img);
        } else {
            accountIcon.setBackgroundResource(R.mipmap.gray_user_img);
        }
        if (!TextUtils.isEmpty(pwd)) {
            passwordIcon.setBackgroundResource(R.mipmap.black_password_img);
        } else {
            passwordIcon.setBackgroundResource(R.mipmap.gray_password_img);
        }

        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(account)) {
            loginButton.setBackgroundResource(R.drawable.golden_click_sel);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.gray_border_bg_ccc);
            loginButton.setClickable(false);
        }
    }

    /**
     * Only the phone number changes the send-code text colour and the code icon. The register
     * button is enabled only when the code, phone and password are all non-empty. Input is not
     * trimmed here, so spaces alone count as content.
     */
    void updateRegisterButtons(String code, String phoneNum, String pwd) {
        // 注册登录和密码输入框中 当没有手机号时发送验证码按钮不可用 设置注册框中内部图标
        if (!TextUtils.isEmpty(phoneNum)) {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_999));
            codeIcon.setBackgroundResource(R.mipmap.black_code_img);
        } else {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_333));
            codeIcon.setBackgroundResource(R.mipmap.gray_code_img);
        }
        if (!TextUtils.isEmpty(pwd)) {
            registerPasswordIcon.setBackgroundResource(R.mipmap.black_password_img);
        } else {
            registerPasswordIcon.setBackgroundResource(R.mipmap.gray_password_img);
        }

        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(pwd)) {
            registButton.setBackgroundResource(R.drawable.golden_click_sel);
            registButton.setClickable(true);
        } else {
            registButton.setBackgroundResource(R.drawable.gray_border_bg_ccc);
            registButton.setClickable(false);
        }
    }

    /**
     * Checks run in order: empty password, any space, then any non-alphanumeric character. Each
     * failure shows its own warning and stops. For example, "ab c1" stops at the space check and
     * "abc!" stops at the format check. Unlike registration, no 8 to 16 length rule is applied
     * here. The type argument is sent as the "hash" field.
     */
    private void attemptLogin(String phone, String pwd, int type) {
        // 进入登录方法
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_is_empty), 1);
            return;
        }
        if (pwd.contains(" ")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.reject_space_text), 1);
            return;
        }
        if (!pwd.matches("^[a-zA-Z0-9]+$")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.password_format), 1);
            return;
        }
        // The loading snackbar appears before the account is checked, so an empty account shows
        // the loading snackbar and then the account_pwd_is_empty warning without any request.
        AppUtils.showLoadingSnackbar(context, getString(R.string.logging));
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String deviceToken = preferences.getString("devicetoken", "");
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            // Made visible before the request goes out, while LoginCallback is still waiting for
            // the response.
            forbidTouchButton.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.put("devicetoken", deviceToken);
            params.put("hash", type);
            params.put("username", phone);
            params.put("password", pwd);
            // LoginCallback is given this activity, so the server's reply is handled against this
            // screen.
            HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v6_app/login", params, new LoginCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.account_pwd_is_empty), 1);
        }
    }

    /*
     * 登陆成功后 获取融云token
     *
     * @param nickname
     *            融云用户名称
     * @param userid
     *            登录用户id
     * @param avatar
     *            用户头像
     * @param sign
     *            用户token
     */
    final void getRongToken(String nickname, String userid, String avatar, String sign) {
        // Needs both userid and sign. A missing nickname or avatar becomes an empty string and is
        // still sent. An avatar not starting with "http" gets ApiConfig.baseUrl in front, so
        // "img/a.png" becomes baseUrl + "img/a.png" and an empty avatar becomes baseUrl itself.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(sign)) {
            if (TextUtils.isEmpty(nickname)) {
                nickname = "";
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = "";
            }
            if (!avatar.startsWith("http")) {
                avatar = ApiConfig.baseUrl + avatar;
            }
            RequestParams params = new RequestParams();
            params.put("name", nickname);// 用户昵称
            params.put("userid", userid);// 用户ID
            params.put("avatar", avatar);// 用户头像
            params.put("access_token", sign);// 用户token
            // LoginTokenCallback receives sign as well as this activity.
            HttpHelper.request(HttpMethod.GET, this, "https://api.service.example/rongcloud/userinfo/get_token", params, new LoginTokenCallback(this, sign));
        } else {
            // A missing userid or sign is reported with the network-failure text, and no request
            // is made.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1);
        }
    }

    /**
     * Message code 1 launches ExitAppActivity with the argument "1" and finishes this screen. All
     * other codes are ignored.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 1:
                ExitAppActivity.launch(this.context, "1");
                this.finish();
                break;
        }
    }


    /**
     * Requires a non-empty phone and a non-zero type. The dialing code loses its first character,
     * so "+86" is sent as "86". This method does not change countdownSeconds. It only hands the
     * reply to SendCodeCallback together with this activity.
     */
    private void sendVerifyCode(String phoneNum, int type) {
        if (phoneNum.length() > 0 && type != 0) {
            RequestParams params = new RequestParams();
            params.put("type", type);
            params.put("mobile", phoneNum);
            params.put("countrycode", countryCodeText.getText().toString().substring(1));
            HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v6_international/Login/sendCaptcha", params, new SendCodeCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1);
        }
    }

    /**
     * All three fields are trimmed first, so the space check can only catch spaces inside the
     * password. Checks run in this order: phone present, +86 format, code present, then password
     * empty, spaces, alphanumeric and length. For example, "abc 1234" fails on the space,
     * "abc1234" fails with 7 characters, and "abcd12345" passes.
     */
    private void validateRegister() {
        String vcodeStr = securityCodeInput.getText().toString().trim();
        String pwd = registPasswordInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1);
            return;
        }
        // For +86 only 11-digit numbers starting with 1 are accepted; numbers for other country
        // codes are left to the server. The same check is used before sending a code.
        if ("+86".equals(countryCodeText.getText().toString()) && !phone.matches("^1\\d{10}$")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.wrong_phone_number), 1);
            return;
        }
        if (TextUtils.isEmpty(vcodeStr)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.code_is_empty), 1);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_is_empty), 1);
            return;
        }
        if (pwd.contains(" ")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.reject_space_text), 1);
            return;
        }
        if (!pwd.matches("^[a-zA-Z0-9]+$")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.password_format), 1);
            return;
        }
        // The range is inclusive: 8 and 16 characters pass, 7 and 17 fail.
        if (pwd.length() > 16 || pwd.length() < 8) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_length), 1.5);
            return;
        }
        // The server captcha check is reached only after every local check has passed.
        verifyCaptcha(vcodeStr, pwd, phone);
    }

    /**
     * When both the request and result codes are 100, switches back to the login panel. It copies
     * the registration phone and password into the login fields, clears the registration fields
     * and logs in with them at once, using type 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && requestCode == 100) {
            titleText.setText(getString(R.string.app_name));
            loginLayout.setVisibility(View.VISIBLE);
            registLayout.setVisibility(View.GONE);
            securityCodeInput.setText("");// 清空
            // The shared flag and both eye icons are reset to match the masked input types set
            // next.
            passwordVisible = true;
            passwordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
            registerPasswordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            registPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The phone and password are read before the registration fields are cleared below.
            // Reversing that order would log in with empty strings.
            String editable = registPasswordInput.getText().toString().trim();
            String phoneNum = phoneInput.getText().toString().trim();
            accountInput.setText(phoneNum);
            accountInput.setSelection(phoneNum == null ? 0 : phoneNum.length());
            passwordInput.setText(editable);
            passwordInput.setSelection(editable == null ? 0 : editable.length());
            registPasswordInput.setText("");// 清空
            phoneInput.setText("");// 清空
            attemptLogin(phoneNum, editable, 1);
        }
    }

    /**
     * Checks the network before posting. RegisterCheckCallback is constructed with the code,
     * password and phone along with this activity, so the handling after the server's reply works
     * from these values rather than from the fields.
     */
    private void verifyCaptcha(final String vcode, String pwd, String phone) {
        // 验证验证码 vcode验证码 pwd用户注册密码
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("captcha", vcode + "");
            params.put("mobile", phone);
            // Sends the dialing code without its '+', in the same way as sendVerifyCode.
            params.put("countrycode", countryCodeText.getText().toString().substring(1));
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v6_app/user/verify_captcha", params, new RegisterCheckCallback(this, vcode, pwd, phone));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
        }
    }

    /**
     * One handler for every registered view, chosen by view id. It also covers item_parent from
     * the country-code popup and the user_sign and master_down views that go with dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_parent:
                dismissPopupWindow();
                break;
            case R.id.iv_phone:
                showVerifyCodePopup(v);
                break;
            case R.id.ll_login_hide_soft_input:
                KeyboardUtils.hideSoftInputFromActivity(this);
                break;
            case R.id.click_send_security_code_btn:
                // Does nothing while a countdown is running, because countdownSeconds equals 60
                // only when none is active.
                if (countdownSeconds == 60) {
                    String phoneNum = phoneInput.getText().toString();
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Numbers for other dialing codes are sent unchecked. For +86 only "1"
                        // followed by ten digits passes: "13812345678" is sent and "2381234567" is
                        // rejected.
                        if (!"+86".equals(countryCodeText.getText().toString()) || phoneNum.matches("^1\\d{10}$")) {
                            // 给注册手机号发送短信
                            sendVerifyCode(phoneNum, 1);
                        } else {
                            AppUtils.showWarningSnackbarTimed(context, getString(R.string.wrong_phone_number), 1);
                        }
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
                    }
                }
                break;
            case R.id.affirm_login_btn:
                KeyboardUtils.hideSoftInputFromActivity(this);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Taps at times 0, 600 and 1200 give one login at 0 and a warning at 600.
                    // Another login follows at 1200, because only accepted taps move
                    // lastClickTime.
                    if (TimeUtils.now() - lastClickTime > 1000L) {
                        lastClickTime = TimeUtils.now();
                        attemptLogin(accountInput.getText().toString(), passwordInput.getText().toString(), 1);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_timeout), 1);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
                }
                break;
            case R.id.password_select_img:
                if (passwordVisible) {
                    // The visible-password variation is set without TYPE_CLASS_TEXT. The selection
                    // is moved to the end after each switch so the cursor stays after the text.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = false;
                    passwordSelectImg.setBackgroundResource(R.mipmap.show_password_img);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = true;
                    passwordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
                }

                break;
            // Returns from registration to login. It clears every registration field and masks the
            // registration password again.
            case R.id.login_rl:
                loginLayout.setVisibility(View.VISIBLE);
                loginRelativeLayout.setVisibility(View.GONE);
                registLayout.setVisibility(View.GONE);
                phoneInput.setText("");// 清空
                securityCodeInput.setText("");// 清空
                registPasswordInput.setText("");// 清空
                registPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = true;
                registerPasswordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
                titleText.setText(getString(R.string.app_name));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            // Goes the other way, to registration. The login account and password are cleared and
            // the login password is masked again.
            case R.id.regist_btn:
                loginLayout.setVisibility(View.GONE);
                loginRelativeLayout.setVisibility(View.VISIBLE);
                registLayout.setVisibility(View.VISIBLE);
                accountInput.setText("");// 清空
                passwordInput.setText("");// 清空
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = true;
                passwordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
                titleText.setText(getString(R.string.register));
                break;
            // removeAccount(true) drops any stored WeChat authorization before handleWechatAuth
            // runs. The layout stays unclickable until handleMessage cases 1, 3 or 4 make it
            // clickable again; cases 2 and 5 leave it disabled.
            case R.id.ll_weixin_login:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    weixin.setPlatformActionListener(this);
                    weixin.removeAccount(true);
                    weixinLoginLayout.setClickable(false);
                    AppUtils.showLoadingSnackbar(context, getString(R.string.wechat_logging));
                    handleWechatAuth(weixin);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
                }
                break;
            case R.id.ll_foreign_login:
                startActivity(new Intent(context, ForeignLoginActivity.class));
                break;
            case R.id.register_password_select_img:
                if (passwordVisible) {
                    registPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registPasswordInput.setSelection(registPasswordInput.getText().toString().length());
                    passwordVisible = false;
                    registerPasswordSelectImg.setBackgroundResource(R.mipmap.show_password_img);
                } else {
                    registPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registPasswordInput.setSelection(registPasswordInput.getText().toString().length());
                    passwordVisible = true;
                    registerPasswordSelectImg.setBackgroundResource(R.mipmap.hide_password_img);
                }

                break;
            case R.id.affirm_regist_btn:
                validateRegister();
                break;
            case R.id.user_sign:
                dialog.dismiss();
                // Reuses the regist_btn branch to switch to the registration panel instead of
                // repeating its steps.
                registBtn.performClick(); // 模拟点击 注册按钮
                break;
            // Launches the master app's WelcomeActivity through an explicit component when
            // masterAppInstalled is true. Otherwise, if there is a network, it opens the market
            // details page for that package.
            case R.id.master_down:
                dialog.dismiss();
                if (masterAppInstalled) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName("com.seltaria.androidmasterapp", "com.seltaria.androidmasterapp.activity.WelcomeActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        Uri uri = Uri.parse("market://details?id=com.seltaria.androidmasterapp");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tap position chooses where the list goes. If the view's y lies below half of the visible
     * frame's bottom, the list is anchored to the bottom with a bottom margin of screenHeight - y,
     * which places it above the view. Otherwise it starts just under the view. Example: bottom
     * 1920 and y 1500 give dayu true and a bottom margin of 420.
     */
    private void showVerifyCodePopup(View view) {
        if (null == popupWindow) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The top of the visible frame is subtracted in the below-the-view case so that the
            // top margin is measured from that top rather than from the screen edge.
            int statusHeight = outRect.top;
            int screenHeight = outRect.bottom;

            // 点击位置在屏幕下半部分时，列表显示在按钮上方
            boolean dayu = y > screenHeight / 2;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popwindow_vercode_view, null);
            // A window that fills the screen. A tap on its item_parent background reaches onClick
            // and dismisses it.
            popupWindow = new PopupWindow(contentView, -1, -1);
            View parentPanel = contentView.findViewById(R.id.item_parent);
            parentPanel.setOnClickListener(this);
            RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.parentPanel);
            if (!dayu) {
                // Example: screenHeight 1920, y 300, view height 100 and statusHeight 60 give a
                // panel height of 960 + 300 + 100 - 60 = 1300.
                RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(-1, screenHeight / 2 + y + view.getHeight() - statusHeight);
                relativeLayout.setLayoutParams(listViewLayoutParams);
            }
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.parent);
            // The list box is 150dp wide and wraps its height. Its left margin x lines it up with
            // the tapped view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 150), -2);
            if (dayu) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(x, DensityUtils.dip2px(context, 40), 0, screenHeight - y);
            } else {
                layoutParams.setMargins(x, y + view.getHeight() - statusHeight, 0, 0);
            }
            linearLayout.setLayoutParams(layoutParams);

            ListView listView = (ListView) contentView.findViewById(R.id.listview);
            String[] strs = context.getResources().getStringArray(R.array.ver_code);
            StringArrayAdapter adapter = new StringArrayAdapter(this, strs);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Keeps the text from the first '+' onward, so an entry such as "Name +86" puts "+86" into
     * countryCodeText. The popup is dismissed whether or not the item is a String.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof String) {
            String itemString = (String) item;
            itemString = itemString.substring(itemString.indexOf("+"));
            if (null != countryCodeText) {
                countryCodeText.setText(itemString);
            }
        }
        dismissPopupWindow();
    }

    /**
     * Does nothing if the popup was never created.
     */
    private void dismissPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理Wechat登录/注册的逻辑框架
     */
    private void handleWechatAuth(Platform plat) {
        String openid, unionid, gender, avatar, nickname;
        if (plat.isAuthValid()) {
            openid = plat.getDb().get("openid");
            unionid = plat.getDb().get("unionid");
            avatar = plat.getDb().getUserIcon();
            gender = plat.getDb().getUserGender();
            nickname = plat.getDb().getUserName();
            // Without a unionid the stored authorization is not used, and the code goes on to the
            // full authorization flow below.
            if (!TextUtils.isEmpty(unionid)) {
                UIHandler.sendEmptyMessage(1, this);
                sendAuthMessage(plat.getName(), openid, unionid, nickname, gender, avatar, null);
                plat.removeAccount(true);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Only user-info results go on: message 5 shows success, then the profile read from the
     * platform's database is posted as message 2.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(5, this);
            sendAuthMessage(plat.getName(), plat.getDb().get("openid"), plat.getDb().get("unionid"), plat.getDb().getUserName(), plat.getDb().getUserGender(), plat.getDb().getUserIcon(), res);
        }
    }

    /**
     * A user-info failure posts message 4, which makes the WeChat button clickable again. The
     * stack trace is printed for any action.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        t.printStackTrace();
    }

    /**
     * A cancelled user-info request posts message 3, which makes the WeChat button clickable again
     * and shows auth_cancel.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    /**
     * Packs the profile into message 2, with the platform name as obj. The nickname is stored
     * under "realname", the key that handleMessage reads back. The message is routed through
     * UIHandler to handleMessage instead of calling postWechatLogin directly.
     */
    private void sendAuthMessage(String platform, String openid, String unionid, String nickname, String gender, String avatar, HashMap<String, Object> resp) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = platform;
        Bundle bundle = new Bundle();
        bundle.putString("openid", openid);
        bundle.putString("unionid", unionid);
        bundle.putString("realname", nickname);
        bundle.putString("gender", gender);
        bundle.putString("avatar", avatar);
        msg.setData(bundle);
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Each case shows its own snackbar. Cases 1, 3 and 4 also make the WeChat button clickable
     * again. Every code returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text;
        switch (msg.what) {
            case 1: {
                //找到用户信息
                weixinLoginLayout.setClickable(true);
                text = getString(R.string.userid_found);
                AppUtils.showLoadingSnackbarTimed(context, text, 1);
            }
            break;
            case 2: {
                //进行微信登录
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                for (int i = 0; i < packages.size(); i++) {
                    if ("com.seltaria.androidmasterapp".equals(packages.get(i).packageName)) {
                        masterAppInstalled = true;
                        break;
                    }
                }
                text = getString(R.string.weixin_logining);
                AppUtils.showLoadingSnackbarTimed(context, text, 1);
                Bundle bundle = msg.getData();
                postWechatLogin(bundle.getString("openid"), bundle.getString("unionid"), bundle.getString("realname"), bundle.getString("gender"), bundle.getString("avatar"));
            }
            break;
            case 3: {
                weixinLoginLayout.setClickable(true);
                text = getString(R.string.auth_cancel);
                AppUtils.showLoadingSnackbarTimed(context, text, 2);
            }
            break;
            case 4: {
                weixinLoginLayout.setClickable(true);
                text = getString(R.string.auth_error);
                AppUtils.showWarningSnackbarTimed(context, text, 2);
            }
            break;
            case 5: {
                text = getString(R.string.auth_complete);
                AppUtils.showSuccessSnackbarTimed(context, text, 2);
            }
            break;
            // Starting from 60, the button shows 60 down to 2, one per second. On the tick when
            // the count is 1, the label is restored and the count goes back to 60, which allows
            // the send-code button again.
            case 8: {
                // 验证码发送倒计时
                if (countdownSeconds > 1) {
                    sendCodeButton.setText(getString(R.string.left_second, countdownSeconds));
                    countdownSeconds--;
                    UIHandler.sendEmptyMessageDelayed(8, 1000L, this);
                } else {
                    sendCodeButton.setText(getString(R.string.click_to_send_code));
                    countdownSeconds = 60;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Sends the WeChat identity together with the stored devicetoken. An empty avatar stays empty
     * here, while getRongToken turns it into baseUrl. A relative avatar still gets
     * ApiConfig.baseUrl in front, and an avatar starting with "http" is sent unchanged.
     */
    private void postWechatLogin(String openid, String unionid, String nickname, String gender, String avatar) {
        SharedPreferences preferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String devicetoken = preferences.getString("devicetoken", "");
        RequestParams params = new RequestParams();
        params.put("devicetoken", devicetoken);
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("realname", nickname);
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else if (!avatar.startsWith("http")) {
            avatar = ApiConfig.baseUrl + avatar;
        }
        params.put("avatar", avatar);

        params.put("gender", gender);
        HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v6_app/login/wx_login", params, new WeiXinLoginCallback(this));
    }

    /**
     * Umeng page tracking uses the simple class name. onPageStart and onResume here pair with
     * onPageEnd and onPause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
