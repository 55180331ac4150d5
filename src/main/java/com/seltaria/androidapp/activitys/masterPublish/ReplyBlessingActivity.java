/*
 * Lets a user write a reply to one blessing and post it to the server. The blessing id comes from
 * the launching intent's "id" extra. The permission flag and account fields come from the
 * "user_info" preferences. Tapping send checks the permission, a non-empty text and a known id
 * before sendReply builds the POST. The lifecycle hooks report page time to the analytics agent
 * and cancel open requests when the activity is destroyed.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 回向
 */
public class ReplyBlessingActivity extends BaseFrameActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * These fields are package-private so the watcher, handler and callback classes in this
     * package can reach them.
     */
    TextView wordCountView;
    EditText contentEdit;
    LinearLayout sendLayout;
    private String permitFlag, blessingId;
    Context context;

    Handler handler = new ReplyBlessingHandler(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_reply_blessing);
        // Order matters here. context must be set before readPermitAndWatchInput reads preferences
        // through it. contentEdit must exist, from findViews, before the second watcher is
        // attached.
        context = this;
        readIntentExtras();
        findViews();
        readPermitAndWatchInput();
    }

    private void findViews() {

        titleView = (TextView) findViewById(R.id.head_title);

        wordCountView = (TextView) findViewById(R.id.tv_text_num);
        // The counter starts at "0" in the words_count_300 text until a text watcher updates it.
        wordCountView.setText(this.getString(R.string.words_count_300, "0"));
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);

        // 回向内容编辑框
        contentEdit = (EditText) findViewById(R.id.et_reply_blessing);
        contentEdit.addTextChangedListener(new ReplyBlessingTextWatcher(this));

        // 发送
        sendLayout = (LinearLayout) findViewById(R.id.iv_reply_blessing_send);
        sendLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, blessingId stays null and onClick then skips sending
            // without any message.
            blessingId = intent.getStringExtra("id");
        }
    }

    /**
     * 读取回向权限并监听输入
     */
    private void readPermitAndWatchInput() {

        SharedPreferences sp = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // 权限标志位
        permitFlag = sp.getString("qfPermits", "");

        // This second watcher sits on the same field as ReplyBlessingTextWatcher, and both receive
        // every text change.
        contentEdit.addTextChangedListener(new ReplyBlessingContentWatcher(this));
    }

    /**
     * 回向祝福
     *
     * @param contentEdit
     */
    private void sendReply(String wishid, String contentEdit) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The loading message appears before the request starts. The account fields below are
            // read fresh on each send rather than cached at startup.
            showLoadingMessage(this.getString(R.string.hold_on));
            SharedPreferences sp = context.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            String templeId = sp.getString("templeId", null);
            String userName = sp.getString("masterName", null);
            String userId = sp.getString("masterId", null);
            String ip = IpAddressUtils.getDeviceIpAddress(context);
            RequestParams params = new RequestParams();
            params.put("wishid", wishid);
            params.put("userid", userId);
            params.put("access_token", access_token);
            params.put("templeid", templeId);
            params.put("username", userName);
            params.put("content", contentEdit);
            params.put("fromurl", "app/reply");
            params.put("ip", ip);
            // The activity is passed as the request context, the same object onDestroy hands to
            // HttpHelper.cancelRequests.
            HttpHelper.request(HttpMethod.POST, context, "http://api.service.example/v2_master/dynamic/reply_wish",
                    params, new ReplyBlessingCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context,
                    getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;

            // Send checks permission first, then non-empty content, then a known blessing id.
            // Whitespace-only text counts as content, because TextUtils.isEmpty checks only the
            // length.
            case R.id.iv_reply_blessing_send: // 发送
                KeyboardUtils.hideSoftInputFromActivity(this);
                // 判断权限
                if (permitFlag.equals("1")) {
                    // 回向的内容
                    String replyContent = contentEdit.getText().toString();
                    if (TextUtils.isEmpty(replyContent)) {
                        AppUtils.showWarningSnackbarTimed(context,
                                getString(R.string.input_reply_content), 1.0);
                    } else {
                        // 如果祝福ID存在
                        if (!TextUtils.isEmpty(blessingId)) {
                            KeyboardUtils.hideSoftInputFromActivity(this);
                            sendReply(blessingId, replyContent);
                        }
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context,
                            getString(R.string.reply_bless_permission), 1.0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽虚拟键返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // A first back-key press finishes the activity directly and returns false without
            // calling super. Repeats, key-up events and other keys go through normal dispatch.
            finish();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, "ReplyBlessingActivity". onPageStart here pairs
        // with onPageEnd in onPause to time each visit.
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
        // Requests started with this activity as context are cancelled once it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
