/*
 * Screen for unbinding a Twitter, Facebook or Line account, chosen by the "type" intent extra.
 * initPage reads the extra before showBindTypeTexts, because the labels and the dialog wording are
 * all picked from bindType. Tapping the button opens a ConfirmDialog whose hint depends on whether
 * a phone number is stored. cancelBind posts the unbind request, and handleMessage2 on message 0
 * clears the matching bind_status flag in user_info and closes the screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 外卡端口解绑界面
 */
public class IsBindForeignActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * Dialog levels: oneLevel is used when no phone number is stored and allLevel when one is;
     * they only select which hint string the dialog shows.
     */
    private final int oneLevel = 1;
    private final int allLevel = 2;
    Context context;
    String bindType = "";//推特、facebook或line
    private TextView bindTypeView;
    private TextView titleView;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_is_bind_foreign);
        context = this;
        readIntentExtras();
        findViews();
        showBindTypeTexts();
    }

    private void findViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        bindTypeView = (TextView) findViewById(R.id.tv_bing_type);
        titleView = (TextView) findViewById(R.id.tv_head_name);
        findViewById(R.id.change_bind_btn).setOnClickListener(this);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Replaces the empty default with the extra, so later comparisons work on the value
            // the caller sent.
            bindType = getIntent().getStringExtra("type");
        }
    }

    private void showBindTypeTexts() {
        // Only the exact lowercase values "twitter", "facebook" and "line" set texts; any other
        // value leaves the layout's own text in place.
        if (bindType.equals("twitter")) {
            titleView.setText(getString(R.string.bind_twitter_no));
            bindTypeView.setText(getString(R.string.twitter_no));

        } else if (bindType.equals("facebook")) {
            titleView.setText(getString(R.string.bind_facebook_no));
            bindTypeView.setText(getString(R.string.facebook_no));

        }else if (bindType.equals("line")){
            titleView.setText(getString(R.string.bind_line_no));
            bindTypeView.setText(getString(R.string.line_no));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.change_bind_btn:
                // The stored phone decides the dialog level; an absent phone reads as the empty
                // default and leads to oneLevel.
                String cellPhone = getSharedPreferences("user_info", MODE_PRIVATE).getString("phone", "");
                showUnbindDialog(cellPhone);
                break;
        }
    }

    private void showUnbindDialog(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            showCancelDialog(oneLevel);
        } else {
            showCancelDialog(allLevel);
        }
    }

    private void showCancelDialog(final int type) {
        final ConfirmDialog builder = new ConfirmDialog(this, R.style.signin_dialog);
        builder.setConfirmListener(new UnbindForeignDialogListener(this));
        String bindWho = "";
        // Maps bindType to the name inserted into the hint, e.g. "facebook" becomes "Facebook"; an
        // unknown type leaves the name empty.
        switch (bindType) {
            case "twitter":
                bindWho = "Twitter";
                break;
            case "facebook":
                bindWho = "Facebook";
                break;
            case "line":
                bindWho = "Line";
                break;
        }
        // showCancelDialog is only called from showUnbindDialog with oneLevel or allLevel, so one
        // of these branches always sets the texts before show.
        if (type == oneLevel) {
            builder.setTexts(getString(R.string.cancel_froeign_one_hint, bindWho),
                    getString(R.string.cancel), getString(R.string.ok));
        }else if (type == allLevel) {
            builder.setTexts(getString(R.string.cancel_froeign_all_hint, bindWho)
                    , getString(R.string.cancel), getString(R.string.ok));
        }
        builder.show();
    }

    /**
     * Returns without sending anything when the network is unavailable, no access token is stored,
     * or sourceType is empty; otherwise it POSTs access_token and type and hands the response to
     * UnbindForeignCallback.
     */
    final void cancelBind(String sourceType) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        SharedPreferences preferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String mAccessToken = preferences.getString("access_token", null);
        if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(sourceType)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("access_token", mAccessToken);
        params.put("type", sourceType);
        HttpHelper.request(HttpMethod.POST, this,
                "https://api.service.example/v6_international/Dynamic/cancel_bind_third_party", params,
                new UnbindForeignCallback(this));
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Only what 0 is handled: it sets the bind_status flag for the current type to "0" with a
        // synchronous commit, then finishes; other codes are ignored.
        switch (msg.what) {
            case 0:
                if (bindType.equals("twitter")) {
                    this.getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_twitter", "0").commit();
                } else if (bindType.equals("facebook")) {
                    this.getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_facebook", "0").commit();
                } else if (bindType.equals("line")) {
                    this.getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("bind_status_line", "0").commit();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests registered under this activity when it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
