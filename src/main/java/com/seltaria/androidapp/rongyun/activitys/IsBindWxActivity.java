package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.ConfirmDialog.ConfirmListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows that a WeChat login is bound and lets the user remove it. A tap on the button counts bound
 * logins from the user_info preferences. With only one, a warning dialog comes first and its
 * confirm leads to the unbind dialog; otherwise the unbind dialog opens at once. Confirming posts
 * the stored access token to the unbind endpoint. A handler message with what 0 clears the stored
 * openid and unionid and closes the screen.
 */
public class IsBindWxActivity extends BaseFrameActivity implements View.OnClickListener, ConfirmListener {
    /**
     * Recomputed on every tap; it holds the count from the last tap.
     */
    private int boundCount;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_isbindwx);
        setUpViews();
    }

    private void setUpViews() {
        this.findViewById(R.id.back_rl).setOnClickListener(this);
        this.findViewById(R.id.change_bind_phone).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.isbind_phone)).setText(getString(R.string.has_bound));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.change_bind_phone:
                SharedPreferences bindingsp = this.getSharedPreferences("user_info", MODE_PRIVATE);
                String openids = bindingsp.getString("openid", "");
                String unionIds = bindingsp.getString("unionid", "");
                String phones = bindingsp.getString("phone", "");
                boundCount = 0;
                if (!TextUtils.isEmpty(phones)) {
                    boundCount++;
                }
                // WeChat counts as bound only when both openid and unionid are stored. Example:
                // phone and openid set but unionid empty gives a count of 1, so the warning dialog
                // comes first.
                if (!TextUtils.isEmpty(openids) && !TextUtils.isEmpty(unionIds)) {
                    boundCount++;
                }

                if (boundCount < 2) {
                    unbind(getString(R.string.cancel_froeign_one_hint, getString(R.string.we_chat)));
                } else if (boundCount > 1) {
                    showUnbindDialog(getString(R.string.jiebind_wx));
                }
                break;
        }
    }


    /**
     * First of two dialogs: its confirm opens showUnbindDialog, whose confirm is handled by this
     * activity's onConfirm.
     */
    void unbind(String text) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                showUnbindDialog(getString(R.string.jiebind_wx));
            }
        });
        dialog.setTexts(text, getString(R.string.cancel), getString(R.string.ok));
        dialog.show();
    }

    final void showUnbindDialog(String title) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
        dialog.setConfirmListener(this);
        dialog.setTexts(title, getString(R.string.cancel), getString(R.string.ok));
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        unbindWechat();
    }

    /**
     * Sends nothing when no network is available or no access token is stored; the reply goes to
     * UnbindWxCallback.
     */
    private void unbindWechat() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences sharedPreferences =this.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("access_token", null);

            if (!TextUtils.isEmpty(accessToken)) {
                RequestParams params = new RequestParams();
                params.put("access_token", accessToken);

                HttpHelper.request(HttpMethod.POST, this, "http://api.app-service.example/v6_app/user/cancel_bind_weixin", params, new UnbindWxCallback(this));
            }
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0: {
                //清空openIdue
                getSharedPreferences("user_info",MODE_PRIVATE).edit().putString("openid","").putString("unionid","").commit();
                finish();
            }
            break;
        }
    }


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HttpHelper requests made with this activity, such as a pending
        // unbind request.
        HttpHelper.cancelRequests(this, true);
    }
}
