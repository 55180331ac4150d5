/*
 * Lets a signed-in user edit their nickname and send it to the server. initPage inflates the
 * layout, binds the views, then fills the edit box from the "username" intent extra. Tapping the
 * change button hides the keyboard and passes the typed text to submitNickName. That method checks
 * the text locally and, if it passes, POSTs userid, access_token and realname taken from the
 * "user_info" preferences; ChangeNickNameCallback handles the reply. handleMessage2 closes the
 * screen, and onDestroy cancels requests started with this activity.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改用户昵称界面
 */

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this background layout hides the soft keyboard (see the first case in onClick).
     */
    private LinearLayout softInputLayout;//设置输入法显示和隐藏的界面
    private ClearEditText nickNameEdit;
    Button changeButton;
    /**
     * Replaced by the "username" extra in prefillNickName, then compared with the submitted text
     * to spot a name that has not changed.
     */
    String oldNickName = "";
    Context context;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_change_nick_name);

        context = this;
        findViews();
        prefillNickName();

    }

    /**
     * Binds views and click handlers. Runs before prefillNickName, which writes into nickNameEdit.
     */
    private void findViews() {
        softInputLayout = (LinearLayout) findViewById(R.id.ll_login_hide_soft_input);
        nickNameEdit = (ClearEditText) findViewById(R.id.et_restart_change_user_nickname);
        changeButton = (Button) findViewById(R.id.change_nickname_btn);
        changeButton.setOnClickListener(this);
        findViewById(R.id.my_dadeshuo_back_rl).setOnClickListener(this);
        softInputLayout.setOnClickListener(this);
    }

    private void prefillNickName() {
        if (null != getIntent()) {
            // The previous nickname arrives under the extra key "username".
            oldNickName = getIntent().getStringExtra("username");
            if (!TextUtils.isEmpty(oldNickName)) {
                nickNameEdit.setText(oldNickName);
                // Puts the cursor after the last character of the prefilled name.
                nickNameEdit.setSelection(nickNameEdit.getText().toString().length());
                // The watcher is attached only when a non-empty old name was passed, so with no
                // extra the box starts empty and unwatched.
                nickNameEdit.addTextChangedListener(new NickNameTextWatcher(this));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_hide_soft_input:
                //隐藏键盘
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.my_dadeshuo_back_rl:
                finish();
                break;
            case R.id.change_nickname_btn:
                // The keyboard is hidden before validation, so a failing check still hides it.
                KeyboardUtils.hideSoftInputFromActivity(this);
                submitNickName(nickNameEdit.getText().toString());
                break;

        }
    }

    private void submitNickName(final String nickName) {
        // An unchanged name sends no request; it only makes the change button unclickable.
        if (oldNickName.equals(nickName)) {
            changeButton.setClickable(false);
        } else if (TextUtils.isEmpty(nickName.trim())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.nickname_is_empty), 1.0);
            return;
        } else if (!nickName.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.nickname_format), 1.0);
            return;
        } else {
            RequestParams params = new RequestParams();
            // Both credentials come from the "user_info" preferences; a missing key puts null into
            // the request.
            SharedPreferences preferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String access_token = preferences.getString("access_token", null);
            params.put("userid", preferences.getString("userid", null));
            params.put("access_token", access_token);
            params.put("realname", nickName);
            // The callback is given both the activity and the new name.
            HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v3_user/user/update_avatar_realname_1_1_1", params, new ChangeNickNameCallback(this, nickName));

        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Closes the screen for any message, whatever its content.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as context, so their callbacks do not reach
        // a destroyed screen.
        HttpHelper.cancelRequests(this, true);
    }

}
