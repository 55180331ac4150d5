/*
 * Runs a pay-password flow in which a six-character code is typed twice into a grid view, the two
 * entries are compared, and the finish button sends them to a wallet endpoint. Intent extras
 * choose the mode: setting a new password with a verification code, or changing one, where a
 * separate prompt and grid for the current password are shown instead. The firstStepDone flag,
 * driven by the grid callbacks, decides whether an entry is the first one or the confirming one.
 * Requests go through HttpHelper with callback objects, and handleMessage2 reacts to message 0 by
 * closing the stacked activities or opening payment management.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;
import com.seltaria.androidapp.util.ActivityStack;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the listener for the finish and back buttons, the new-password grid and the
 * wrong-password dialog, so the flow's state lives in the fields below.
 */
public class SetPasswordActivity extends BaseFrameActivity implements
        View.OnClickListener, GridPasswordView.OnPasswordChangedListener,
        ConfirmDialog.OnLeftButtonListener, ConfirmDialog.ConfirmListener {
    private TextView titleText;
    /**
     * First complete entry; it is the value sent as the new password and, in change mode, is
     * compared with the current one.
     */
    private String firstPassword;
    /**
     * Second complete entry; it is compared against firstPassword, and a mismatch sends the flow
     * back to the first step.
     */
    private String confirmPassword;
    /**
     * Comes from the isSetPassword extra; when true, the activity joins ActivityStack so that
     * message 0 can close it along with the others.
     */
    private boolean isSetPassword;
    /**
     * Verification code from the code extra, sent as vcode when setting a new password; it is null
     * if the extra is absent.
     */
    private String code;

    /**
     * False while the first entry is being typed and true while the confirming entry is;
     * onPasswordChanged toggles the finish button only in the second state.
     */
    boolean firstStepDone;
    /**
     * The current password in change mode; it is compared with firstPassword before changePassword
     * runs and is sent as origin_paypassword.
     */
    String originPassword;
    GridPasswordView passwordView;
    TextView tipsText;
    Button finishButton;
    LinearLayout itemParent;
    private boolean isChangePassword;
    LinearLayout parentLayout;
    private TextView setPasswordText;
    /**
     * Grid used in change mode for the current password; it has its own PasswordCompleteListener
     * and is cleared by the dialog's try-again button.
     */
    GridPasswordView gridPasswordView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_set_password);
        // The flow must start at the first step because onPasswordComplete reads this flag to
        // decide whether an entry is new or confirming.
        firstStepDone = false;
        readExtrasAndSetUpViews();
    }

    private void readExtrasAndSetUpViews() {
        code = getIntent().getStringExtra("code");
        isSetPassword = getIntent().getBooleanExtra("isSetPassword", false);
        // The extra key is spelled isChangePassWord with a capital W, and callers must use it
        // exactly as written.
        isChangePassword = getIntent().getBooleanExtra("isChangePassWord",
                false);
        if (isSetPassword) {
            ActivityStack.getInstance().addActivity(this);
        }
        titleText = (TextView) findViewById(R.id.set_password_title);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_pswd);
        passwordView.setOnPasswordChangedListener(this);
        tipsText = (TextView) findViewById(R.id.set_password_tigs);
        finishButton = (Button) findViewById(R.id.set_password_finish);
        finishButton.setOnClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(this);

        itemParent = (LinearLayout) findViewById(R.id.item_parent);
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        setPasswordText = (TextView) findViewById(R.id.set_password);
        gridPasswordView = (GridPasswordView) findViewById(R.id.gpv);
        gridPasswordView.setOnPasswordChangedListener(new PasswordCompleteListener(this));

        // Change mode hides the new-entry section and shows the current-password section, and set
        // mode does the reverse, so only one of the two is visible.
        if (isChangePassword) {
            setPasswordText.setText(getString(R.string.input_former_pwd_to_identify));
            itemParent.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.change_payment_pwd));
        } else {
            itemParent.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.set_payment_pwd));
        }
    }

    @Override
    public void onPasswordChanged(String psw) {
        // Before the first entry completes the button is hidden and left alone. Afterwards it is
        // enabled only at exactly six characters: five characters, or null, leave it disabled.
        if (firstStepDone) {
            if (psw != null && psw.length() == 6) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onPasswordComplete(String pwd) {
        // On the first completion the entry is stored, the tip asks for confirmation, the grid is
        // cleared for re-entry, and the finish button is shown but disabled until six characters
        // are typed again.
        if (!firstStepDone) {
            firstPassword = pwd;
            firstStepDone = true;
            tipsText.setText(getString(R.string.input_again_to_confirm));
            passwordView.clearPassword();
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setEnabled(false);
        } else {
            confirmPassword = pwd;
            KeyboardUtils.hideSoftInput(passwordView.getEditText(), this);
            // A mismatch resets the whole flow: the grid is cleared, the tip restored, the button
            // hidden and firstStepDone set to false, so the next completion counts as a first
            // entry again. A match sends nothing here, and the user still has to press finish.
            if (!confirmPassword.equals(firstPassword)) {
                AppUtils.showWarningSnackbarTimed(this.activity, getString(R.string.pwd_not_identical), 1.0d);
                passwordView.clearPassword();
                tipsText.setText(getString(R.string.set_payment_pwd_to_verify));
                finishButton.setVisibility(View.GONE);
                firstStepDone = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_finish:
                // In change mode, a new password equal to the current one is refused with a dialog
                // instead of being sent.
                if (isChangePassword) {
                    if (originPassword.equals(firstPassword)) {
                        showMessageDialog(getString(R.string.pwd_identical_input_again));
                    } else {
                        changePassword();
                    }
                } else {
                    // Disabled to block double submission. It is re-enabled only on the offline
                    // path in submitNewPassword; otherwise the callback decides.
                    finishButton.setEnabled(false);
                    submitNewPassword();
                }
                break;
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
        }
    }

    /**
     * Shows the wrong-password dialog; its left button leads to the forgotten-password flow and
     * its confirm button lets the user try again.
     */
    final void initViews() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
        dialog.setOnLeftButtonListener(this);
        dialog.setConfirmListener(this);
        dialog.setTexts(getString(R.string.wrong_pwd_try_again),
                getString(R.string.forget_pwd), getString(R.string.try_again));
        dialog.show();
    }

    @Override
    public void onLeftButton(Dialog dialog) {
        dialog.dismiss();
        // Forgotten-password path: opens BindPhoneActivity in set-password and forgot mode,
        // passing the phone stored in user_info, or an empty string if none is stored.
        SharedPreferences preferences = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String phone = preferences.getString("phone", "");
        Intent intent = new Intent(SetPasswordActivity.this,
                BindPhoneActivity.class);
        intent.putExtra("isBindPhone", false);
        intent.putExtra("isSetPassword", true);
        intent.putExtra("isForgitPassword", true);
        intent.putExtra("Phone", phone);
        startActivity(intent);
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        // Clears the current-password grid so the next attempt starts from an empty entry.
        gridPasswordView.clearPassword();
    }

    // Verifies the current pay password before it may be changed
    void startOtherLoginActivity(String currentPassword) {
        SharedPreferences preferences = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        // A request is made only when the network is available and an access token is stored;
        // otherwise only a warning is shown.
        if (NetworkUtils.isNetworkAvailable(this)
                && !TextUtils.isEmpty(access_token)) {
            RequestParams params = new RequestParams();
            params.put("paypassword", currentPassword);
            params.put("access_token", access_token);
            String url = "https://api.payapp.example/wallet/userinfo/is_paypassword";

            HttpHelper.request(HttpMethod.POST, SetPasswordActivity.this, url,
                    params, new VerifyCodeCallback(SetPasswordActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(this.activity, getString(R.string.connect_network), 1.0d);
        }
    }

    private void submitNewPassword() {
        SharedPreferences preferences = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        if (NetworkUtils.isNetworkAvailable(this)
                && !TextUtils.isEmpty(access_token)) {
            // Phone and country code default to empty strings when not stored and are sent as they
            // are.
            String phone = preferences.getString("phone", "");
            String countrycode = preferences.getString("countrycode", "");
            showLoadingMessage(getString(R.string.submitting));
            RequestParams params = new RequestParams();
            params.put("vcode", code);
            // Only the first entry is sent as the new password.
            params.put("paypassword", firstPassword);
            params.put("access_token", access_token);
            params.put("mobile", phone);
            params.put("countrycode", countrycode);
            String url = "https://api.payapp.example/wallet/userinfo/set_paypassword";

            // The callback receives the preferences along with the activity.
            HttpHelper.request(HttpMethod.POST, SetPasswordActivity.this, url,
                    params, new SetPasswordCallback(SetPasswordActivity.this, preferences));
        } else {
            AppUtils.showWarningSnackbarTimed(this.activity, getString(R.string.connect_network), 1.0d);
            // Re-enables the button that onClick disabled, so the user can retry once back online.
            finishButton.setEnabled(true);
        }
    }

    private void changePassword() {
        SharedPreferences preferences = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String access_token = preferences.getString("access_token", "");
        if (NetworkUtils.isNetworkAvailable(this)
                && !TextUtils.isEmpty(access_token)) {
            RequestParams params = new RequestParams();
            params.put("origin_paypassword", originPassword);
            params.put("new_paypassword", firstPassword);
            // All three values are sent: the current entry, the new entry and the confirming
            // entry.
            params.put("again_new_paypassword", confirmPassword);
            params.put("access_token", access_token);
            String url = "https://api.payapp.example/wallet/userinfo/modify_paypassword";
            HttpHelper.request(HttpMethod.POST, SetPasswordActivity.this, url,
                    params, new ResetPasswordCallback(SetPasswordActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(this.activity, getString(R.string.connect_network), 1.0d);
            // onClick does not disable the button in change mode, so on this path it simply stays
            // enabled.
            finishButton.setEnabled(true);
        }
    }

    private void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(activity,
                R.style.signin_dialog);
        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
        dialog.setMessage(message);
        dialog.setActionListener(new PasswordResetDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Only message 0 is handled. In set mode ActivityStack.finishAll is called, which covers
        // this activity because it was added in readExtrasAndSetUpViews; otherwise
        // PaymentManagerActivity is started without finishing this one.
        switch (msg.what) {
            case 0:
                if (isSetPassword) {
                    ActivityStack.getInstance().finishAll();
                } else {
                    Intent intent = new Intent(this, PaymentManagerActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause; both record the page under the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class passes the activity as its context, and the same context is
        // used here to cancel them when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
