/*
 * Lets the user type feedback and send it to the server. Tapping the send view hides the keyboard
 * and trims the text; if the text is empty it shows a warning, otherwise it calls uploadProposal.
 * uploadProposal needs a stored access token. It posts the text with the app version name and a
 * fixed "Android" source, and ProposalUploadCallback handles the response.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.AppVersion;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */

public class ProPosalActivity extends BaseFrameActivity implements View.OnClickListener {

    EditText inputEdit;
    private TextView countText;
    private final int maxLength = 200;


    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_pro_posal);
        findViews();
    }

    private void findViews() {

        //返回
        findViewById(R.id.back_rl).setOnClickListener(this);
        inputEdit = findViewById(R.id.et_dadeshuo_content_ask);
        countText = findViewById(R.id.tv_dadeshuo_suliang);
        //发送
        countText.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_rl:// 返回
                finish();
                break;

            case R.id.tv_dadeshuo_suliang:// 发送
                KeyboardUtils.hideSoftInputFromActivity(this);

                // Trimming means text made only of spaces or newlines, e.g. "   ", counts as empty
                // and is never sent.
                String content = inputEdit.getText().toString().trim();
                if (content.length() <= 0) {
                    // 空
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.send_content_is_empty), 1);
                    break;
                }
                // 去上传
                uploadProposal(content);
                break;
        }
    }

    /**
     * 上传意见反馈
     */
    private void uploadProposal(String content) {
        RequestParams params = new RequestParams();

        SharedPreferences mSharedPreferences = activity.getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = mSharedPreferences.getString("access_token", null);

        // The token is checked before the loading message is shown, so a missing token only shows
        // a warning and posts nothing.
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1);
            return;
        }

        showLoadingMessage(getString(R.string.uploading));
        params.put("access_token", accessToken);
        // Sends the installed app's version name with the text, along with the fixed source value.
        params.put("version", AppVersion.getVersionName(this));
        params.put("source", "Android");

        params.put("content", content);

        // The response is handled by ProposalUploadCallback, which holds this activity.
        HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/v6_api/user/feed_back", params,
                new ProposalUploadCallback(this));
    }

    Handler handler = new ProposalHandler(this);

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
        // Cancels requests made with this activity as context when it is destroyed.
        HttpHelper.cancelRequests(ProPosalActivity.this, true);
    }
}
