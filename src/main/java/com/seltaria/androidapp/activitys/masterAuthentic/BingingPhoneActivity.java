/*
 * Collects a phone number and SMS verification code for a master's registration, after receiving
 * the temple and identity details entered earlier as intent extras. Tapping next runs
 * validateInput, which checks three things in a fixed order and stops at the first failure,
 * showing its message as a one-second warning snackbar. The checks are an empty phone number, a
 * phone number that fails isPhoneNumber, and an empty code. Back finishes the activity, and the
 * lifecycle methods report page analytics and cancel this activity's HTTP requests.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class BingingPhoneActivity extends BaseFrameActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private Button nextStepButton;
    private TextView noReceiveCodeText;
    private EditText phoneInput, codeInput;
    private Context context;
    private String templeName, templeNameSpell, templeAddress, templeAbbort, templeAbbortName, identityCardNumber, explanation;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_binging_phone);
        context = this;
        readIntentExtras();
        findViews();
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        codeInput = (EditText) findViewById(R.id.et_phone_code);
        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        noReceiveCodeText = (TextView) findViewById(R.id.no_receive_code);
        nextStepButton.setOnClickListener(this);
        noReceiveCodeText.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // Each field stays null when its extra is absent.
        if (getIntent() != null) {
            templeName = getIntent().getStringExtra("templeName");
            templeNameSpell = getIntent().getStringExtra("templeNameSpell");
            templeAddress = getIntent().getStringExtra("templeAddress");
            templeAbbort = getIntent().getStringExtra("templeAbbort");
            templeAbbortName = getIntent().getStringExtra("templeAbbortName");
            identityCardNumber = getIntent().getStringExtra("identityCardNumber");
            explanation = getIntent().getStringExtra("explanation");
        }
    }

    /**
     * 校验输入的手机号和验证码
     */
    private boolean validateInput() {
        // Checks the phone number first, so an empty number is reported before its format and a
        // wrong format before a missing code.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_phone_number), 1.0);
            return false;
        } else if (!isPhoneNumber(phoneInput.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.wrong_phone_number), 1.0);
            return false;
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_verification_code), 1.0);
            return false;
        }
        return true;
    }

    private boolean isPhoneNumber(String phone) {
        // Handles empty or null input so the regex is never run on it.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Requires exactly 11 characters: a leading 1, one character from the class [3,5,7,8],
            // then nine digits. For example, 13812345678 matches, while 12812345678 fails on its
            // second character and 1381234567 fails for having only ten characters.
            String regex = "^1[3,5,7,8]\\d{9}$";
            if (phone.matches(regex)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.next_step_btn:
                // validateInput shows its own warning for a failed check; the branch itself adds
                // no further step.
                if (validateInput()) {
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Pairs with onResume so each page start reported to analytics gets a matching page end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
