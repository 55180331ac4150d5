/*
 * Shows one Dadeshuo question and lets a permitted user reply to it or share it. The question id
 * and text come from intent extras. initPage shows the text, posts a detail request with the
 * stored master id and access token, and registers a receiver that clears the reply adapter and
 * requests the detail again on an "editReply" broadcast. A reply is sent only when the stored
 * "dadeshuoPermits" value is "1" and the trimmed input is non-empty. Responses go to separate
 * callback classes that receive this activity. The share dialog is assembled through ShareBuilder
 * with one question URL and two custom logos. onDestroy unregisters the receiver and cancels
 * requests.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.DadeshuoReplyAdapter;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoAlreadyAnswerInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class DadeshuoQuestionDetailActivity extends BaseFrameActivity implements View.OnClickListener {
    Context context;
    private LinearLayout contentLayout;
    //back
    private RelativeLayout backLayout;
    //title
    private TextView titleView;
    //share
    private RelativeLayout shareLayout;
    private LinearLayout questionLayout;
    private TextView contentView;
    private LinearLayout answerLayout;
    private TextView toAnswerView;
    TextView answerCountView;
    EditText answerInput;
    LinearLayout sendLayout;
    DadeshuoReplyAdapter answerAdapter;
    private LinearLayout answerTitleLayout;
    private RecyclerView answerRecycler;
    private TextView alreadyAnswerView;
    DadeshuoAlreadyAnswerInfo answerInfo;
    /**
     * Both questionId and content are set only when both extras are present; otherwise they stay
     * null and the requests still send the null id.
     */
    String questionId;
    String content;
    /**
     * masterId and accessToken are re-read from preferences before every request rather than
     * cached once.
     */
    private String accessToken;
    private String masterId;
    private EditReceiver receiver;
    /**
     * Captured in onClick just before submitReply, which sends it as the reply content.
     */
    private String replyContent;
    /**
     * Read once in showQuestion with an empty default; onClick compares it with "1" on every send
     * tap.
     */
    private String replyPermit;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_dadeshuo_question_detail);
        context = this;
        // Extras come first so showQuestion has the id and text, views are bound before anything
        // fills them, and the receiver is registered last.
        readIntentExtras();
        initViews();
        showQuestion();
        registerEditReplyReceiver();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are required; if either is missing, an error warning is shown but setup
        // continues.
        if (intent.hasExtra("dadeshuoQuestionId") && intent.hasExtra("dadeshuoContent")) {
            questionId = intent.getStringExtra("dadeshuoQuestionId");
            content = intent.getStringExtra("dadeshuoContent");
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.error), 1.0);
        }
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        backLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        titleView = (TextView) findViewById(R.id.tv_head_view_title);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_head_view_share);
        questionLayout = (LinearLayout) findViewById(R.id.ll_dadeshuo_question);
        contentView = (TextView) findViewById(R.id.tv_dadeshuo_content);
        answerLayout = (LinearLayout) findViewById(R.id.ll_dadeshuo_answer);
        toAnswerView = (TextView) findViewById(R.id.tv_item_to_answer);
        answerCountView = (TextView) findViewById(R.id.tv_answer_num);
        answerInput = (EditText) findViewById(R.id.et_dadeshuo_answer);
        sendLayout = (LinearLayout) findViewById(R.id.iv_dadeshuo_send);
        answerTitleLayout = (LinearLayout) findViewById(R.id.ll_dadeshuo_already_answer_title);
        alreadyAnswerView = (TextView) findViewById(R.id.tv_item_already_answer);
        answerRecycler = (RecyclerView) findViewById(R.id.ll_dadeshuo_already_answer);
        answerRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        answerRecycler.setLayoutManager(layoutManager);
        answerRecycler.setNestedScrollingEnabled(false);
        answerAdapter = new DadeshuoReplyAdapter(context);
        answerRecycler.setAdapter(answerAdapter);
        // The counter starts at "0" against a 500 limit, and the send area starts disabled; the
        // input's text watcher receives this activity.
        answerCountView.setText(getString(R.string.words_count_500, "0"));
        sendLayout.setEnabled(false);
        sendLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Tapping the content area hides the soft keyboard for whichever view has focus.
        contentLayout.setOnClickListener(this);
        answerInput.addTextChangedListener(new DadeshuoAnswerTextWatcher(DadeshuoQuestionDetailActivity.this));
    }

    private void showQuestion() {
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Any value other than "1", including the default when the key is absent, makes send taps
        // show the no-permission warning.
        replyPermit = preferences.getString("dadeshuoPermits", "");
        contentView.setText(AppUtils.nullToEmpty(content));
        requestQuestionDetail();
    }

    private void requestQuestionDetail() {
        // Without a network only a warning is shown; the detail is requested again only after an
        // "editReply" broadcast.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            masterId = sharedPreferences.getString("masterId", null);
            accessToken = sharedPreferences.getString("access_token", null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("masterid", masterId);
            requestParams.put("access_token", accessToken);
            requestParams.put("questionid", questionId);
            HttpHelper.request(HttpMethod.POST, context, "http://api.backend-service.example/v1_master/Dadeshuo/question_detail", requestParams, new DadeshuoQuestionDetailCallback(DadeshuoQuestionDetailActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Relies on onClick having already stored the trimmed, non-empty input in replyContent.
     */
    private void submitReply() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            masterId = sharedPreferences.getString("masterId", null);
            accessToken = sharedPreferences.getString("access_token", null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("masterid", masterId);
            requestParams.put("content", replyContent);
            requestParams.put("access_token", accessToken);
            requestParams.put("questionid", questionId);
            HttpHelper.request(HttpMethod.POST, context, "http://api.backend-service.example/v1_master/Dadeshuo/reply_question", requestParams, new DadeshuoReplyCallback(DadeshuoQuestionDetailActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            //返回
            case R.id.rl_head_view_back:
                finish();
                break;
            //分享
            case R.id.rl_head_view_share:
                showShareDialog();
                break;
            //发表留言
            case R.id.iv_dadeshuo_send:
                // replyPermit cannot be null here because showQuestion reads it with a non-null
                // default during initPage.
                if (replyPermit.equals("1")) {
                    replyContent = answerInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(replyContent)) {
                        KeyboardUtils.hideSoftInputFromActivity(this);
                        submitReply();
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.reply_is_empty), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.no_dadeshuo_reply_permission), 1.0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    private class EditReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "editReply" action is acted on; other intents are ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("editReply")) {
                // Clears the current replies, then requests the detail again.
                answerAdapter.clearData();
                requestQuestionDetail();
            }
        }
    }

    private void registerEditReplyReceiver() {
        receiver = new EditReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("editReply");
        // Registered in initPage and unregistered in onDestroy; the receiver field is null-checked
        // there.
        registerReceiver(receiver, intentFilter);
    }


    /**
     * 显示分享的窗口
     */
    private void showShareDialog() {
        // Sets the shared static flag before building the dialog.
        ShareUtils.shareWithBitmap = true;
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.prepare();
        shareBuilder.setText(getString(R.string.dadeshuo_content, content));
        // Always uses the configured default image rather than anything taken from the question.
        final String imageUrl = ApiConfig.DEFAULT_SHARE_IMAGE_URL;
        shareBuilder.setImageUrl(imageUrl);
        // The link, site URL, title URL and copy-link URL are all built the same way: WEB_BASE_URL
        // + "dadeshuo/question/info/" + questionId.
        shareBuilder.setUrl(ApiConfig.WEB_BASE_URL + "dadeshuo/question/info/" + questionId);
        shareBuilder.setSiteName(getString(R.string.app_name) + getString(R.string.site_postfix));
        shareBuilder.setSiteUrl(ApiConfig.WEB_BASE_URL + "dadeshuo/question/info/" + questionId);
        shareBuilder.setTitleUrl(ApiConfig.WEB_BASE_URL + "dadeshuo/question/info/" + questionId);
        // 设置监听器
        shareBuilder.setShareContentCustomizer(new DadeshuoShareCustomizer(this));
        Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
        // First custom logo, labeled with the app name and given the image URL for its click
        // handler.
        shareBuilder.addCustomLogo(icon1, getString(R.string.app_name), new DadeshuoShareClickListener(this, imageUrl));

        // 设置监听器
        shareBuilder.setCallback(new DadeshuoShareListener(this));
        // 设置复制链接
        Bitmap icon6 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.copy_link);
        String shareUrl = ApiConfig.WEB_BASE_URL + "dadeshuo/question/info/" + questionId;
        // Second custom logo, labeled with the literal "copy_link" and given the question URL to
        // copy.
        shareBuilder.addCustomLogo(icon6, "copy_link", new DadeshuoCopyClickListener(this, shareUrl));
        shareBuilder.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a teardown that happens before registerEditReplyReceiver ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same simple class name.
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
