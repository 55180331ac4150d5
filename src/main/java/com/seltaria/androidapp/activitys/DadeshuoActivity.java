/*
 * Screen for writing and submitting a question. The user picks one of six category buttons, which
 * selectType highlights one at a time and which set the numeric category sent as catid. The
 * anonymous row toggles a checkbox. As a TextWatcher the activity caps the text at 300 characters
 * and updates a word counter. Submission checks that the text is non-empty, that a network is
 * available and that it has at least 9 characters, then posts with the stored credentials through
 * DadeshuoPublishCallback. Any message that reaches handleMessage2 closes the screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DadeshuoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    Context context;
    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;
    private LinearLayout anonymousLayout;
    private CheckBox anonymousCheck;

    EditText contentEdit;
    private TextView wordCountView;
    private TextView selectedTypeView;
    /**
     * Sent as catid. The buttons map to values out of order: type1 to 0, type2 to 6, type3 to 3,
     * type4 to 1, type5 to 2, type6 to 4.
     */
    private int category = 0;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_dadeshuo_info);
        context = this;
        initViews();
    }


    private void initViews() {
        ((TextView) findViewById(R.id.head_dadeshuo_name)).setText(getString(R.string.dadeshuo_title));
        backLayout = (RelativeLayout) findViewById(R.id.my_dadeshuo_back_rl);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_dadeshuo_info_share);
        anonymousLayout = (LinearLayout) findViewById(R.id.ll_dadeshuo_anonymous_ask);
        anonymousCheck = (CheckBox) findViewById(R.id.cb_dadeshuo_anonymous_ask);

        contentEdit = (EditText) findViewById(R.id.et_dadeshuo_content_ask);
        contentEdit.addTextChangedListener(this);

        findViewById(R.id.tv_dadeshuo_my_ask).setOnClickListener(this);
        findViewById(R.id.tv_dadeshuo_my_question).setOnClickListener(this);
        wordCountView = (TextView) findViewById(R.id.tv_dadeshuo_suliang);

        anonymousLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // Starts the counter at "0", since the watcher runs only after the first edit.
        wordCountView.setText(getString(R.string.words_count_300, "0"));

        TextView type1 = (TextView) findViewById(R.id.dadeshuo_type_1);
        type1.setOnClickListener(this);
        // The first type is highlighted at start, which matches the default category 0.
        selectType(type1);

        findViewById(R.id.dadeshuo_type_2).setOnClickListener(this);
        findViewById(R.id.dadeshuo_type_3).setOnClickListener(this);
        findViewById(R.id.dadeshuo_type_4).setOnClickListener(this);
        findViewById(R.id.dadeshuo_type_5).setOnClickListener(this);
        findViewById(R.id.dadeshuo_type_6).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only warns when offline. The screen stays usable, and the network is checked again on
        // submit.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_dadeshuo_back_rl:
                finish();
                break;
            case R.id.rl_dadeshuo_info_share:
                ShareUtils.shareLink(this, getString(R.string.dadeshuo_share_first), getString(R.string.dadeshuo_share_second), null, "dadeshuo");
                break;
            case R.id.dadeshuo_type_1:
                selectType(view);
                category = 0;
                break;
            case R.id.dadeshuo_type_2:
                selectType(view);
                category = 6;
                break;
            case R.id.dadeshuo_type_3:
                selectType(view);
                category = 3;
                break;
            case R.id.dadeshuo_type_4:
                selectType(view);
                category = 1;
                break;
            case R.id.dadeshuo_type_5:
                selectType(view);
                category = 2;
                break;
            case R.id.dadeshuo_type_6:
                selectType(view);
                category = 4;
                break;
            // Tapping anywhere on the anonymous row flips the checkbox, so the small box need not
            // be hit exactly.
            case R.id.ll_dadeshuo_anonymous_ask:
                if (anonymousCheck.isChecked()) {
                    anonymousCheck.setChecked(false);
                } else {
                    anonymousCheck.setChecked(true);
                }
                break;
            case R.id.tv_dadeshuo_my_question:
                Intent intent = new Intent(this, MyQuestionActivity.class);
                startActivity(intent);
                break;
            // The checks run in order: empty text, then no network, then a trimmed length under 9.
            // For example, "hello" (5 characters) with a network present gets the length warning.
            case R.id.tv_dadeshuo_my_ask:
                KeyboardUtils.hideSoftInput(contentEdit, this);
                String content = contentEdit.getText().toString().trim();
                boolean anonymous = anonymousCheck.isChecked();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.content_is_empty), 1);
                } else if (!NetworkUtils.isNetworkAvailable(this) || content.length() < 9) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
                    } else if (content.length() < 9) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.dadeshuo_text_length), 1);
                    }
                } else {
                    submitQuestion(content, anonymous);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single selection: the previously chosen view is reset to unselected with the color_ad936b
     * text color before the new one is highlighted in white.
     */
    private void selectType(View view) {
        if (selectedTypeView != null) {
            selectedTypeView.setSelected(false);
            selectedTypeView.setTextColor(getResources().getColor(R.color.color_ad936b));
        }
        selectedTypeView = (TextView) view;
        selectedTypeView.setSelected(true);
        selectedTypeView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * If the stored access_token or userid is missing or empty, nothing is sent and no message is
     * shown. The anonymous flag goes out as "on" or "off".
     */
    private void submitQuestion(String content, boolean anonymous) {
        SharedPreferences share = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String access_token = share.getString("access_token", null);
        String userid = share.getString("userid", null);
        String anonymousStr = anonymous ? "on" : "off";
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("content", content);
            params.put("anonymous", anonymousStr);
            params.put("catid", category);
            params.put("access_token", access_token);
            HttpHelper.request(HttpMethod.POST, context, "https://api.app-host.example/v3_user/dadeshuo/ask", params, new DadeshuoPublishCallback(this));
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }

    //文字改变之前被调用
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Typed text is shown at 13 sp. afterTextChanged drops to 12 sp when the field is empty
        // again, which gives the hint a smaller size.
        contentEdit.setTextSize(13);
    }

    //文字改变的时候被调用,start表示起始位置,before文字改变之前的长度，count文字改变后的长度
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The limit is tested on the trimmed length, but the cut is made on the raw text. A
        // 310-character paste keeps its first 300 characters. setText triggers this watcher again,
        // and the second pass finds 300 or fewer and only updates the counter. The cursor is moved
        // to the end.
        if (editable.toString().trim().length() > 300) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.dadeshuo_ask_length), 1);
            String content = editable.toString().substring(0, 300);
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        }
        // The counter shows the trimmed length, so leading and trailing spaces are not counted.
        int wordCount = contentEdit.getText().toString().trim().length();
        if (wordCount == 0) {
            contentEdit.setTextSize(12);
        }
        wordCountView.setText(getString(R.string.words_count_300, wordCount + ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
