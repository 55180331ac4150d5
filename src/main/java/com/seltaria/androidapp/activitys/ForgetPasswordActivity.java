/*
 * Lets a user reset a forgotten password with a phone number, a country code and a texted
 * verification code. Views are bound once in initPage, and every click goes to onClick, which
 * opens the country-code popup, toggles password visibility, requests a code, or validates and
 * submits the reset. Requesting a code starts a countdown: a message is reposted to handleMessage
 * once a second, and it shares the second field with the click handler, which refuses new requests
 * until the countdown resets that field to 60. Both network requests take the country code from
 * the phone label with its first character dropped, and outstanding requests are cancelled in
 * onDestroy.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码页面
 */

public class ForgetPasswordActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    EditText accountEdit;
    /**
     * True while the new password is masked; the eye icon in onClick flips it.
     */
    private boolean isHide = true;
    EditText securityCodeEdit;
    EditText newPasswordEdit;
    /**
     * Shows the selected country code with its leading '+', e.g. '+86'; both requests send it
     * through substring(1), so '86' goes to the server.
     */
    private TextView phoneText;
    private ImageView passwordSelectImage;
    /**
     * Countdown state shared by onClick and handleMessage: 60 means idle and a code may be
     * requested, and any other value means a countdown is running.
     */
    private int second = 60;
    /**
     * Built on first use by showVerCodePopup and reused afterwards, so its layout keeps the anchor
     * position measured on that first call.
     */
    private PopupWindow verCodePopup;
    Context context;
    private LinearLayout llHideSoftInput;
    private ImageView codeImage;
    private ImageView passwordImage;
    private Button changePasswordButton;

    private Button sendCodeButton;

    @Override
    protected void initPage(Bundle savedInstanceStatse) {
        setContentLayout(R.layout.activity_forget_password);
        this.context = this;

        findViews();
    }

    /**
     * Routes every clickable control, including the back area and the blank area that hides the
     * keyboard, to onClick; each input also gets a watcher that is given this activity.
     */
    private void findViews() {
        llHideSoftInput = findViewById(R.id.ll_login_hide_soft_input);
        accountEdit = findViewById(R.id.et_account_number);
        securityCodeEdit = findViewById(R.id.et_security_code);
        newPasswordEdit = findViewById(R.id.et_input_new_password);
        sendCodeButton = findViewById(R.id.click_send_security_code_btn);
        changePasswordButton = findViewById(R.id.change_password_btn);
        phoneText = findViewById(R.id.iv_phone);
        phoneText.setOnClickListener(this);
        codeImage = findViewById(R.id.iv_code);
        passwordImage = findViewById(R.id.iv_password);
        passwordSelectImage = findViewById(R.id.password_select_img);
        llHideSoftInput.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);
        passwordSelectImage.setOnClickListener(this);
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        securityCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    /**
     * Recolors the send-code button and the field icons from the current inputs; it is public so
     * it can be called from outside this class.
     */
    public void updateButtonStates(String accountNumber, String securityCode, String newPassword) {
        //切换颜色
        if (!TextUtils.isEmpty(securityCode)) {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_999));
            codeImage.setBackgroundResource(R.mipmap.black_code_img);
        } else {
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_333));
            codeImage.setBackgroundResource(R.mipmap.gray_code_img);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            passwordImage.setBackgroundResource(R.mipmap.black_password_img);
        } else {
            passwordImage.setBackgroundResource(R.mipmap.gray_password_img);

        }
        // The change button accepts taps only while account, code and new password all hold text,
        // so the submit path in onClick cannot be reached by a tap before then.
        if (!TextUtils.isEmpty(accountNumber)
                && !TextUtils.isEmpty(securityCode)
                && !TextUtils.isEmpty(newPassword)) {
            changePasswordButton.setBackgroundResource(R.drawable.golden_click_sel);
            changePasswordButton.setClickable(true);
        } else {
            changePasswordButton.setBackgroundResource(R.drawable.gray_border_bg_ccc);
            changePasswordButton.setClickable(false);
        }
    }

    /**
     * The securityCode argument is already parsed; the code is checked and sent as the typed text.
     */
    private void submitPasswordReset(String accountNumber, int securityCode, final String newPassword) {
        if (accountNumber != null && accountNumber.length() == 0 && "0".equals(accountNumber)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.account_number_is_empty), 1.0);
            return;
        } else if (TextUtils.isEmpty(securityCodeEdit.getText().toString().trim())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.code_is_empty), 1.0);
            return;
        } else if (newPassword != null
                && newPassword.length() == 0
                && "0".equals(newPassword)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.new_pwd_is_empty), 1.0);
            return;
        } else {
            // Only ASCII letters and digits pass; combined with the 8 to 16 length check in
            // onClick, 'abc12345' is accepted and 'abc_1234' is rejected here.
            if (!newPassword.matches("^[A-Za-z0-9]+$")) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.password_format), 1.0);
                return;
            }
            RequestParams requestParams = new RequestParams();
            // username is the untrimmed account text passed from onClick, while mobile re-reads
            // the same field and trims it.
            requestParams.put("vcode", securityCodeEdit.getText().toString().trim());
            requestParams.put("username", accountNumber);
            requestParams.put("password", newPassword);
            requestParams.put("mobile", accountEdit.getText().toString().trim());
            requestParams.put("countrycode", phoneText.getText().toString().substring(1));

            String url = "https://api.appservice.example/v3_user/register/pwd_modify";
            HttpHelper.request(HttpMethod.POST, this, url, requestParams, new ForgetPasswordCallback(this));
        }
    }

    /**
     * Starts the countdown before the captcha request is issued; an empty number only shows a
     * warning and sends nothing.
     */
    private void sendSecurityCode(String accountNumber, int type) {
        if (!TextUtils.isEmpty(accountNumber)) {

            // Message 8 is delivered to handleMessage with this activity as the callback; that
            // first tick shows 60 and schedules the next one.
            UIHandler.sendEmptyMessage(8, this);
            RequestParams requestParams = new RequestParams();
            requestParams.put("type", type);
            requestParams.put("mobile", accountNumber);
            requestParams.put("countrycode", phoneText.getText().toString().substring(1));
            String url = "https://api.appservice.example/v6_international/Login/sendCaptcha";
            HttpHelper.request(HttpMethod.POST, this, url, requestParams, new ForgetPasswordSendCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1.0);
        }
    }


    /**
     * Finishes the page for any message delivered to this base-class hook; the message itself is
     * not inspected.
     */
    @Override
    protected void handleMessage2(Message message) {
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // item_parent is the popup's full-screen backdrop, so tapping outside the list closes
            // it.
            case R.id.item_parent:

                dismissVerCodePopup();
                break;
            case R.id.iv_phone:

                showVerCodePopup(v);
                break;

            case R.id.ll_login_hide_soft_input:
                KeyboardUtils.hideSoftInputFromActivity(ForgetPasswordActivity.this);
                break;
            case R.id.back_rl:

                finish();
                break;
            case R.id.password_select_img:

                // Switches between visible and masked input, and the eye icon follows isHide, so
                // the next tap reverses the change.
                if (isHide) {
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isHide = false;
                    passwordSelectImage.setBackgroundResource(R.mipmap.show_password_img);
                } else {
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isHide = true;
                    passwordSelectImage.setBackgroundResource(R.mipmap.hide_password_img);
                }
                break;
            case R.id.click_send_security_code_btn:
                // Taps are ignored while a countdown runs, that is, until handleMessage restores
                // second to 60.
                if (second == 60) {

                    String accountNumber = accountEdit.getText().toString().trim();
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        sendSecurityCode(accountNumber, 2);

                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);

                    }

                }
                break;
            case R.id.change_password_btn:

                // Unlike the send-code path, the account text is not trimmed here, and it is sent
                // as is as the username.
                String accountNumber = accountEdit.getText().toString();
                int securityCode = 0;
                try {
                    // The input is converted to int here, so leading zeros are lost in this value,
                    // e.g. "0123" becomes 123; the request sends the typed text instead.
                    securityCode = AppUtils.parseIntSafe(securityCodeEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // A non-numeric code shows the warning, and break ends this case without
                    // submitting.
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.code_not_correct), 1.0);
                    break;
                }
                String newPassword = newPasswordEdit.getText().toString().trim();
                // Checks run in order and only the first failing one is reported; the password
                // must be non-empty, contain no spaces and be 8 to 16 characters long, so a
                // 7-character password shows pwd_length.
                if (TextUtils.isEmpty(accountNumber)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.account_number_is_empty), 1.0);
                } else if (TextUtils.isEmpty(String.valueOf(securityCode))) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.code_is_empty), 1.0);
                } else if (TextUtils.isEmpty(newPassword)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_is_empty), 1.0);
                } else if (newPassword.contains(" ")) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.reject_space_text), 1.0);
                } else if (newPassword.length() > 16 || newPassword.length() < 8) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.pwd_length), 1.5);
                } else {
                    submitPasswordReset(accountNumber, securityCode, newPassword);
                }
                break;

        }
    }

    /**
     * Creates the country-code popup once, sizing it from the anchor's on-screen position, then
     * shows it full-screen at the origin on every call.
     */
    private void showVerCodePopup(View view) {
        if (verCodePopup == null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int statusHeight = visibleFrame.top; //状态栏高度
            int screenBottom = visibleFrame.bottom;//获得屏幕高度
            int popHeight = screenBottom / 2;
            boolean showTop = false;
            // If the anchor's top lies below half of the visible height, the list is pinned to the
            // bottom and rises above the anchor; otherwise the panel is stretched so the list fits
            // below the anchor.
            if (location[1] > screenBottom / 2)  //控件在屏幕下半部分时，弹窗显示在控件上方
            {
                showTop = true;
            } else {
                // For example, a visible bottom of 1920, a status bar of 60, an anchor at y 300
                // and an anchor height of 100 give 960 + 300 + 100 - 60 = 1300 px.
                popHeight += location[1] + view.getHeight() - statusHeight;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//要为popWindow设置一个布局文件
            View contentView = inflater.inflate(R.layout.popwindow_vercode_view, null, false);
            verCodePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置popwindow的宽 高
            contentView.findViewById(R.id.item_parent).setOnClickListener(this);
            RelativeLayout parentPanel = contentView.findViewById(R.id.parentPanel);
            if (!showTop) {
                parentPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popHeight));
            }
            LinearLayout parent = contentView.findViewById(R.id.parent);
            // The list is fixed at 150 dp wide and starts at the anchor's x position.
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Below the anchor, the top margin is the anchor's bottom minus the status bar, 340 px
            // in the example above; above the anchor, the bottom margin screenBottom - location[1]
            // ends the list at the anchor's top.
            if (!showTop) {
                //设置边距
                parentParams.setMargins(location[0], location[1] + view.getHeight() - statusHeight, 0, 0);

            } else {
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                //设置边距
                parentParams.setMargins(location[0], DensityUtils.dip2px(context, 40), 0, screenBottom - location[1]);
            }
            parent.setLayoutParams(parentParams);


            ListView listView = contentView.findViewById(R.id.listview);

            String[] items = context.getResources().getStringArray(R.array.ver_code);
            StringArrayAdapter adapter = new StringArrayAdapter(this, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // These settings are reapplied on every show; setOutsideTouchable together with a
        // background drawable lets touches outside the content dismiss the popup.
        verCodePopup.setFocusable(true);// 取得焦点
        verCodePopup.setOutsideTouchable(true);
        verCodePopup.setBackgroundDrawable(new BitmapDrawable());
        verCodePopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Keeps the item text from its '+' onward, e.g. 'China +86' becomes '+86', then closes the
     * popup whatever was tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof String) {
            String result = (String) item;
            int plusSymbolIndex = result.indexOf("+");
            String code = result.substring(plusSymbolIndex);
            if (phoneText != null) {
                phoneText.setText(code);
            }
        }
        dismissVerCodePopup();
    }

    private void dismissVerCodePopup() {
        if (verCodePopup != null) {
            verCodePopup.dismiss();
        }
    }

    /**
     * Each tick shows the current second and reposts itself after 1000 ms, so the label counts 60
     * down to 2; the tick that finds second at 1 restores the send label and resets second to 60,
     * about 59 seconds after the first tick.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (second > 1) {
            sendCodeButton.setText(getString(R.string.left_second, second));
            second--;
            UIHandler.sendEmptyMessageDelayed(8, 1000, this);
        } else {
            sendCodeButton.setText(getString(R.string.click_to_send_code));
            second = 60;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start and resume to the analytics agent under the simple class name;
        // onPause reports the matching end.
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
        // Cancels the HTTP requests registered under this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
