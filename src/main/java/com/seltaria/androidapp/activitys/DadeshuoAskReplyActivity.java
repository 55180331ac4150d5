/*
 * Shows one question with its answers and related questions, and lets the user like, reply to, tip
 * or share them. initPage reads the question id and stored login data, builds the list and header
 * views, then loadQuestion fetches the question details and the related-question page. The related
 * request runs in parallel with the details request. Replies and donation amounts come back
 * through onActivityResult. Request code 11 is shared by both flows, and the result code picks the
 * branch. State kept in fields carries context across those round trips: the reply draft, the
 * target answer, the donation ids and whether the reply targets the question itself.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.AskReplyAdapter;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskReplyInfo;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoRelatedInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.shinebutton.ShineButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Also acts as the adapter's item click listener, so every tap inside a list row arrives in
 * onItemClick with the row position stored in the tapped view's tag.
 */
public class DadeshuoAskReplyActivity extends BaseFrameActivity implements View.OnClickListener, AskReplyAdapter.AskReplyItemClickListener {
    /**
     * Set by showDonation and read back when the donation screen returns result code 10, because
     * the amount arrives in a separate callback.
     */
    private String donationMasterId;
    AskReplyAdapter adapter;
    private RecyclerView recyclerView;
    private String views;
    /**
     * The two load flags gate updateRelatedList, so related items are appended only once both are
     * true. reloadAll clears both.
     */
    boolean relatedLoaded;
    boolean answersLoaded;
    List<DadeshuoRelatedInfo.ApiListBean> relatedList;
    XRefreshView refreshView;
    /**
     * replyContent keeps the last text typed on the reply screen, including drafts returned with
     * result code 12, so reopening the reply screen pre-fills it.
     */
    String questionId, replyContent;
    DadeshuoAskReplyInfo.DadeshuoQuestionBean question;
    private String accessToken;
    String userId;
    private TextView contentView, anonymousView;
    TextView nameView;
    /**
     * answerId is the answer being replied to. replyToAnswer sets it and submitReply sends it, so
     * replyToAnswer must run before a reply to an answer is submitted.
     */
    private String donationQuestionId, answerId;
    private RelativeLayout backLayout;
    private String realname, dateTime, avatarUrl, content, donationSubjectId, answerCount;
    /**
     * Page number for the related-question request. It is reset to 1 on start and in reloadAll.
     */
    int page = 1;
    private boolean isMaster;
    DadeshuoAskReplyInfo questionInfo;
    private RoundImageView avatarView;
    /**
     * Becomes true in showQuestion only when the current user asked this question anonymously.
     * Nothing here sets it back to false, and it is passed to the reply screen.
     */
    private boolean anonymous;
    private LinearLayout contentParent;
    private RelativeLayout masterAnswerLayout;
    /**
     * Routes the reply screen's result: true sends it to submitMasterAnswer, false to submitReply.
     * The question/master-answer tap sets it, and submitMasterAnswer clears it.
     */
    private boolean isReplyingToQuestion;
    private RelativeLayout cancelLayer;
    /**
     * The hidden id overlay counts taps on the title within a 5-second window. tapWindowIdle is
     * true when no window is running, and tapCount holds the taps counted so far.
     */
    private boolean tapWindowIdle;
    private int tapCount = 0;
    Context context;
    ImageLoader imageLoader;
    private RelativeLayout shareLayout;
    int clickedPosition;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before setupViews looks up any view ids. initData must run before
        // loadQuestion, because the request needs questionId and accessToken.
        setContentLayout(R.layout.activity_dadeshuo_ask_reply);
        context = this;
        imageLoader = ImageLoader.getInstance();
        initData();
        setupViews();
        page = 1;
        loadQuestion();
    }

    private void initData() {
        Intent intent = getIntent();
        // Read from the "questionid" extra, which is also how onItemClick opens another instance
        // of this screen for a related question.
        questionId = intent.getStringExtra("questionid");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // accessToken and userId default to empty strings when the user is not logged in.
        // loadQuestion treats an empty token the same as no network.
        accessToken = preferences.getString("access_token", "");
        userId = preferences.getString("userid", "");
        new IntegralChecker("login", false);
    }

    final void showQuestion() {
        if (question != null) {
            // answerCount is the adapter's current item count turned into a string. share uses it
            // in the share description, so its value depends on what the adapter holds when this
            // runs.
            answerCount = adapter.getDataCount() + "";
            avatarUrl = question.getAvatar();
            content = question.getContent();
            realname = question.getRealname();
            // The datetime string is parsed to a long through AppUtils.parseLongSafe before
            // formatting, so a malformed server value goes through that helper rather than
            // Long.parseLong.
            dateTime = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(question.getDatetime()));
            views = question.getViews();
            // Null userid or anonymous values count as false. A question counts as asked
            // anonymously whenever its anonymous field is anything other than "0"; for example "1"
            // sets it, "0" does not.
            boolean self = question.getUserid() == null ? false : question.getUserid().equals(userId);
            boolean askedAnonymously = question.getAnonymous() == null ? false : !question.getAnonymous().equals("0");
            if (self && askedAnonymously) {
                anonymous = true;
            }
            loadAvatar(avatarView, avatarUrl);
            contentView.setText(content);
            anonymousView.setText(realname);
            TextView readCountView = (TextView) findViewById(R.id.tv_dadeshuo_ask_reply_datetime_views);
            showReadCount(readCountView, dateTime, views);
            // The question header and the master answer bar get their listeners only after the
            // question is loaded. Before that, tapping them starts no reply.
            contentParent.setOnClickListener(this);
            masterAnswerLayout.setOnClickListener(this);
        }
    }

    /**
     * 设置阅读提示文字
     */
    private void showReadCount(TextView propagandaView, String datetime, String readcount) {
        // A null datetime or read count becomes an empty string, so the format string still fills
        // in both placeholders instead of printing null.
        if (propagandaView != null) {
            if (datetime == null) {
                datetime = "";
            }
            if (readcount == null) {
                readcount = "";
            }
            propagandaView.setText(getString(R.string.dadeshuo_ask_read_no, datetime, readcount));
        }
    }

    private void loadAvatar(ImageView avatarView, String avatar) {
        if (avatar != null) {
            String url = avatar;
            // Avatars may come as absolute URLs or as paths. Anything not starting with "http"
            // gets IMAGE_BASE_URL prepended. A null avatar leaves the view unchanged.
            if (!avatar.startsWith("http")) {
                url = ApiConfig.IMAGE_BASE_URL + avatar;
            }
            imageLoader.displayImage(url, avatarView);
        }
    }

    private void setupViews() {
        refreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        // Pull-down refresh is off and load-more is on, so the refresh listener only pages through
        // more content. reloadAll turns load-more back on.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new DadeshuoAskReplyRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rc_dadeshuo);
        adapter = new AskReplyAdapter(context);
        adapter.setItemClickListener(this);
        // The header layout is created by the adapter and placed inside the list, so header views
        // must be found on titleView. The views after it are found on the activity layout.
        View titleView = adapter.setHeaderLayout(R.layout.dadeshuo_reply_title);
        recyclerView.setNestedScrollingEnabled(false);
        // A one-column GridLayoutManager lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(adapter);
        avatarView = (RoundImageView) titleView.findViewById(R.id.iv_dadeshuo_ask_reply_avatar);
        contentView = (TextView) titleView.findViewById(R.id.tv_dadeshuo_ask_reply_content);
        anonymousView = (TextView) titleView.findViewById(R.id.tv_dadeshuo_ask_reply_anonymous);
        contentParent = (LinearLayout) titleView.findViewById(R.id.item_parent);
        masterAnswerLayout = (RelativeLayout) findViewById(R.id.rl_master_answer);
        backLayout = (RelativeLayout) findViewById(R.id.my_dadeshuo_ask_reply_back_rl);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_dadeshuo_ask_reply_info_share);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.head_dadeshuo_ask_reply_name);
        nameView.setOnClickListener(this);
        // The title name view starts disabled, and tapWindowIdle starts true so that the first
        // counted tap opens a new 5-second window.
        nameView.setEnabled(false);
        tapWindowIdle = true;
        cancelLayer = (RelativeLayout) findViewById(R.id.parent);
        cancelLayer.setOnClickListener(this);
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String type = preferences.getString("type", "");
        String verify_status = preferences.getString("verify_status", "");
        String dadeshuoPermits = preferences.getString("dadeshuoPermits", "");
        // Master mode requires all three stored values: type "master", the expected verify_status
        // text and dadeshuoPermits "1". If any differs, the question header is disabled and the
        // master answer bar is hidden.
        if (type.equals("master") && verify_status.equals("认证通过") && dadeshuoPermits.equals("1")) {
            contentParent.setEnabled(true);
            masterAnswerLayout.setVisibility(View.VISIBLE);
            isMaster = true;
        } else {
            contentParent.setEnabled(false);
            masterAnswerLayout.setVisibility(View.GONE);
            isMaster = false;
        }
        // The adapter gets the same isMaster flag, so masters and regular users see different row
        // buttons.
        adapter.setHideButtons(isMaster);
    }

    private void loadQuestion() {
        // A missing access token also shows the network warning, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(accessToken)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // The related-question request starts before the details request, so the two responses
            // can arrive in either order. That is why the two load flags exist.
            loadRelatedQuestions();
            showLoadingMessage(getString(R.string.loading_data));
            RequestParams params = new RequestParams();
            params.put("questionid", questionId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, context, "http://api.app-backend.example/v3_user/dadeshuo/info", params, new DadeshuoAskReplyLoadCallback(this));
        }
    }

    final void reloadAll() {
        adapter.clearData();
        answersLoaded = false;
        relatedLoaded = false;
        page = 1;
        // Load-more is re-enabled because paging may have switched it off after the last page.
        // page goes back to 1 before loadQuestion fetches the first related page again.
        refreshView.setPullLoadEnable(true);
        loadQuestion();
    }

    final void loadRelatedQuestions() {
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        params.put("access_token", accessToken);
        params.put("page", page);
        HttpHelper.request(HttpMethod.GET, context, "http://api.app-backend.example/v6_app/User/related_question", params, new DadeshuoRelatedLoadCallback(this));
    }

    final void updateRelatedList() {
        // Does nothing until both flags are true. Whoever sets the second flag must call this
        // again for the related items to be appended after the answers.
        if (relatedLoaded && answersLoaded) {
            adapter.addItems(relatedList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dadeshuo_ask_reply_avatar:
                // Opening the asker's profile requires a logged-in user, a loaded question and a
                // non-anonymous question, meaning anonymous exactly "0". User and master askers
                // both open PersonalManagerActivity with their userid.
                if (!TextUtils.isEmpty(userId) && question != null && question.getAnonymous() != null) {
                    if (question.getAnonymous().equals("0")) {
                        Intent intent = new Intent();
                        if ("user".equals(question.getUserType())) {
                            if (!TextUtils.isEmpty(question.getUserid())) {
                                intent.setClass(context, PersonalManagerActivity.class);
                                intent.putExtra("visit_userid", question.getUserid());
                                context.startActivity(intent);
                            }
                        } else if ("master".equals(question.getUserType())) {
                            if (!TextUtils.isEmpty(question.getUserid())) {
                                intent.setClass(context, PersonalManagerActivity.class);
                                intent.putExtra("visit_userid", question.getUserid());
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                break;
            // Tapping the overlay background or its cancel button hides the id overlay and resets
            // the tap counter and window, as the timeout message would.
            case R.id.parent:
            case R.id.cancel_button:
                cancelLayer.setVisibility(View.GONE);
                tapCount = 0;
                tapWindowIdle = true;
                break;
            case R.id.rl_dadeshuo_ask_reply_info_share:
                share();
                break;
            case R.id.my_dadeshuo_ask_reply_back_rl:
                // If the "main_action" preference is false, MainActivity is started with position
                // -2 before this screen finishes. The back key in dispatchKeyEvent does the same.
                boolean action = (boolean) SharedPrefsUtils.getPreference(this, "main_action", false, "main_activity");
                if (!action) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("position", -2);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rl_master_answer:
            case R.id.item_parent:
                // Set before starting the reply screen, so onActivityResult sends the returned
                // text to submitMasterAnswer instead of submitReply.
                isReplyingToQuestion = true;
                Intent intent = new Intent(this, DadeshuoReplyActivity.class);
                intent.putExtra("name", realname);
                intent.putExtra("isMaster", true);
                intent.putExtra("content", replyContent);
                intent.putExtra("anonymous", anonymous);
                // Request code 11 is shared with replyToAnswer and showDonation. onActivityResult
                // tells them apart only by result code.
                startActivityForResult(intent, 11);
                break;
            case R.id.head_dadeshuo_ask_reply_name:
                // 5秒内连续点击标题五次后显示问题ID
                if (tapWindowIdle) {
                    // The first counted tap schedules message 0 five seconds later. handleMessage2
                    // then resets the counter, so all five taps must land inside that window.
                    handler.sendEmptyMessageDelayed(0, 5000);
                    tapWindowIdle = false;
                }
                // Taps one to four raise tapCount from 0 to 4. The fifth tap finds tapCount equal
                // to 4, resets it and shows the overlay with questionId.
                if (tapCount < 4) {
                    ++tapCount;
                } else {
                    tapCount = 0;
                    cancelLayer.setVisibility(View.VISIBLE);
                    findViewById(R.id.cancel_button).setOnClickListener(this);
                    TextView idView = (TextView) findViewById(R.id.tv_dadeshuo_id);
                    idView.setText(questionId);
                }
                break;
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 is the end of the 5-second title tap window. It resets the count and
                // lets the next tap start a new window.
                tapCount = 0;
                tapWindowIdle = true;
                break;
            case 1:
                finish();
                break;
        }
    }

    /**
     * 提交大师对问题的回答
     */
    private void submitMasterAnswer(final String content) {
        // The flag is cleared first, so later reply results go to submitReply unless the question
        // is tapped again.
        isReplyingToQuestion = false;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            showLoadingMessage(getString(R.string.hold_on));
            final String user_info = "user_info";
            SharedPreferences preferences = context.getSharedPreferences(user_info, Context.MODE_PRIVATE);
            // masterId and the access token are read fresh from stored preferences, with null as
            // the default. The token read here also overwrites the accessToken field used by later
            // requests.
            final String masterId = preferences.getString("masterId", null);
            accessToken = preferences.getString("access_token", null);

            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("content", content);
            params.put("access_token", accessToken);
            params.put("questionid", questionId);
            // masterId, preferences and content go to the callback, so the response handler has
            // the submitted answer and the master's data.
            HttpHelper.request(HttpMethod.POST, context, "http://api.app-backend.example/v1_master/Dadeshuo/reply_question", params, new DadeshuoReplyCallback(this, masterId, preferences, content));
        }
    }

    /**
     * 点亮信息上的小星星
     */
    private void likeAnswer(final DadeshuoAskReplyInfo.DadeshuoAnswerBean answerBean, ShineButton shineButton, final TextView zan) {
        // onItemClick has already checked and disabled the button and its parent. Without a
        // network, that optimistic state is rolled back and a warning is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            shineButton.setChecked(false);
            shineButton.setEnabled(true);
            ((ViewGroup) shineButton.getParent()).setEnabled(true);
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            final String answerId = answerBean.getAnswerid();
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("answerid", answerId);
            params.put("userid", userId);
            // The answer bean, the count view and the button go to the callback, so the response
            // can update that row's like count and button.
            HttpHelper.request(HttpMethod.POST, context, "http://api.app-backend.example/v3_user/dadeshuo/likes", params, new DadeshuoLikeCallback(this, answerBean, zan, shineButton));
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat(String subjectId, String templeId, String type, double money) {
        try {
            // The loading snackbar is shown before the payment helper is called. A
            // NumberFormatException from the helper ends the method quietly and sends no request.
            AppUtils.showLoadingSnackbar(context, getString(R.string.wake_up_wechat));
            WxPayHelper.submitAnswerReward(context, questionId, donationSubjectId, subjectId, type, money, templeId);
        } catch (NumberFormatException ignore) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests made with this activity as their context when it is
        // destroyed.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * 分享
     */
    private void share() {
        // content, answerCount and views are filled in by showQuestion. If share is tapped before
        // the question loads, they are still null when formatted.
        String title = getString(R.string.dadeshuo_share_titile, content);
        String imageUrl = ApiConfig.DEFAULT_SHARE_IMAGE_URL;
        ShareUtils.shareWithBitmap = true;
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.prepare();
        shareBuilder.setTitle(title);
        shareBuilder.setImageUrl(imageUrl);
        shareBuilder.setTitleUrl(ApiConfig.baseUrl + "dadeshuo/question/info/" + questionId);
        shareBuilder.setComment(getString(R.string.dadeshuo_share_comment_text));
        shareBuilder.setSiteName(getString(R.string.app_name));
        shareBuilder.setSiteUrl(ApiConfig.baseUrl + "dadeshuo/question/info/" + questionId);
        shareBuilder.setUrl(ApiConfig.baseUrl + "dadeshuo/question/info/" + questionId);
        String description = getString(R.string.dadeshuo_share_read_no, content, answerCount, views);
        shareBuilder.setShareContentCustomizer(new ShareUtils.ShareTextCustomizer(description, ApiConfig.baseUrl + "dadeshuo/question/info/" + questionId));
        // The share callback is added only when the asker's userid is known, because the listener
        // is keyed by that id.
        if (question != null && !TextUtils.isEmpty(question.getUserid())) {
            shareBuilder.setCallback(new ShareUtils.ShareActionListener("transpond_question", question.getUserid()));
        }
        Bitmap shareImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon);
        // Two custom entries are added to the share panel. The app icon entry goes to
        // AskReplyShareClickListener with the same title, image and description, and the copy
        // entry gets the question link.
        shareBuilder.addCustomLogo(shareImage, getString(R.string.app_name), new AskReplyShareClickListener(this, title, imageUrl, description));
        Bitmap copyImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.copy_link);
        String link = ApiConfig.baseUrl + "dadeshuo/question/info/" + questionId;
        shareBuilder.addCustomLogo(copyImage, "copy_link", new AskReplyCopyClickListener(this, link));
        shareBuilder.show(this);
    }

    public void showDonation(String subjectId, String templeId, String questionId, String realname) {
        // Does nothing without a temple id or question id. Otherwise it stores the three ids for
        // payByWechat to use when the amount screen returns with result code 10.
        if (templeId == null || questionId == null) {
            return;
        }
        donationMasterId = templeId;
        donationQuestionId = questionId;
        donationSubjectId = subjectId;
        Intent intent = new Intent(this, DonationNumActivity.class);
        intent.putExtra("title", getString(R.string.donation_pay, realname));
        intent.putExtra("type", "dadeshuo");
        intent.putExtra("id", questionId);
        startActivityForResult(intent, 11);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back key-down is handled. A showing dialog is hidden instead of
                // leaving, otherwise the screen exits the same way the back button does. Returning
                // without calling super keeps the default back handling from also running for that
                // press.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (isDialogShowing()) {
                        hideLoading();
                    } else {
                        boolean action = (boolean) SharedPrefsUtils.getPreference(this, "main_action", false, "main_activity");
                        if (!action) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("position", -2);
                            startActivity(intent);
                        }
                        finish();
                    }
                    return false;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    private void submitReply(String masterId, String content, boolean isNiming) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            RequestParams params = new RequestParams();
            params.put("questionid", questionId);
            params.put("userid", userId);
            params.put("access_token", accessToken);
            params.put("content", content);
            params.put("answerid", answerId);
            // The anonymous choice goes to the server as 1 or 0. The masterId parameter is not
            // included in the request.
            params.put("anonymous", isNiming ? 1 : 0);
            HttpHelper.request(HttpMethod.POST, context, "http://api.app-backend.example/v3_user/dadeshuo/reply", params, new AskReplySubmitCallback(this, content, isNiming));
        }
    }

    public void replyToAnswer(String answerId, String fullname, String masterId) {
        // The target answer is stored in a field, because the reply text only comes back later in
        // onActivityResult, which then calls submitReply.
        this.answerId = answerId;
        Intent intent = new Intent(this, DadeshuoReplyActivity.class);
        intent.putExtra("name", fullname);
        intent.putExtra("anonymous", anonymous);
        intent.putExtra("isMaster", false);
        intent.putExtra("content", replyContent);
        // The extra is named "replyUserId" but carries masterId. onActivityResult reads the same
        // extra back as answerId.
        intent.putExtra("replyUserId", masterId);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 means the reply was submitted. The text is kept as replyContent and sent
        // to the question or to an answer depending on isReplyingToQuestion. Empty text only shows
        // a warning.
        if (requestCode == 11 && resultCode == 11) {
            String answer = data.getStringExtra("content");
            replyContent = answer;
            boolean niming = data.getBooleanExtra("isNiming", false);
            String answerId = data.getStringExtra("replyUserId");
            if (!TextUtils.isEmpty(answer)) {
                if (isReplyingToQuestion) {
                    submitMasterAnswer(answer);
                } else {
                    submitReply(answerId, answer, niming);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.comment_is_empty), 1.0);
            }
        } else if (requestCode == 11 && resultCode == 10) {
            // The amount defaults to -1 when the extra is missing. Anything below 0.01 is
            // rejected, so 0.005 and -1 both show the donation tip and start no payment.
            double number = data.getDoubleExtra("donation", -1);
            if (number < 0.01) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.donation_tips), 1.0);
                return;
            }
            payByWechat(donationMasterId, donationQuestionId, "dadeshuo", number);
        } else if (requestCode == 11 && resultCode == 12) {
            // Result code 12 only saves the draft text, so the next reply screen opens pre-filled
            // and nothing is sent.
            replyContent = data.getStringExtra("content");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start/end and resume/pause analytics calls are paired across onResume and
        // onPause, using the class's simple name as the page name.
        MobclickAgent.onPageStart(DadeshuoAskReplyActivity.this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DadeshuoAskReplyActivity.this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(View view) {
        int tag;
        switch (view.getId()) {
            case R.id.ll_reply_item:
                // Row views carry their adapter position as an Integer tag. The item at that
                // position is cast to an answer bean here, so these view ids must only appear in
                // answer rows.
                tag = (int) view.getTag();
                clickedPosition = tag;
                DadeshuoAskReplyInfo.DadeshuoAnswerBean answerBean = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) adapter.getItem(tag);
                replyToAnswer(answerBean.getAnswerid(), answerBean.getRealname(), answerBean.getMasterid());
                break;
            case R.id.tv_master_ask_reply_donation:
                tag = (int) view.getTag();
                DadeshuoAskReplyInfo.DadeshuoAnswerBean answer = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) adapter.getItem(tag);
                showDonation(answer.getAnswerid(), answer.getTempleid(), answer.getMasterid(), answer.getRealname());
                break;
            case R.id.iv_master_ask_reply_avatar:
                tag = (int) view.getTag();
                DadeshuoAskReplyInfo.DadeshuoAnswerBean nameBean = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) adapter.getItem(tag);
                if (!TextUtils.isEmpty(nameBean.getMasterid())) {
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", nameBean.getMasterid());
                    context.startActivity(intent);
                }
                break;
            case R.id.dadeshuo_ask_zan:
                // For the like row, the clicked view's tag holds its ShineButton, and the count
                // TextView's tag holds the row position. The button is shown as liked and disabled
                // before likeAnswer runs, and likeAnswer undoes this if there is no network.
                ShineButton shineButton = (ShineButton) view.getTag();
                shineButton.showAnimation();
                shineButton.setChecked(true);
                shineButton.setEnabled(false);
                view.setEnabled(false);
                TextView zan = (TextView) view.findViewById(R.id.tv_dadeshuo_answer_zan);
                int zanTag = (int) zan.getTag();
                DadeshuoAskReplyInfo.DadeshuoAnswerBean zanBean = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) adapter.getItem(zanTag);
                likeAnswer(zanBean, shineButton, zan);
                break;
            case R.id.po_image3:
                // This view's tag holds another view. The click is forwarded to it, so both share
                // one handler.
                View parent = (View) view.getTag();
                parent.performClick();
                break;
            case R.id.ll_dadeshuo_ask_detail:
                tag = (int) view.getTag();
                DadeshuoRelatedInfo.ApiListBean list = (DadeshuoRelatedInfo.ApiListBean) adapter.getItem(tag);
                // A related question opens a new instance of this same activity with the related
                // question's id, stacked on top of the current one.
                Intent intent = new Intent(context, DadeshuoAskReplyActivity.class);
                intent.putExtra("questionid", list.getQuestion_id());
                startActivity(intent);
                break;
            case R.id.advertisement:
                tag = (int) view.getTag();
                list = (DadeshuoRelatedInfo.ApiListBean) adapter.getItem(tag);
                openLink(list.getUrl());
                break;
            default:
                break;
        }
    }

    private void openLink(String url) {
        // Relative paths get baseUrl prepended. The result must match Patterns.WEB_URL, otherwise
        // the tap does nothing.
        if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        if (matcher.matches()) {
            String id = "";
            if (!TextUtils.isEmpty(url)) {
                // The id is the last path segment. For a URL ending in /news/123 it is "123".
                id = url.substring(url.lastIndexOf("/") + 1);
            }
            // The checks run in order, and the first substring match wins. A URL containing "news"
            // opens the news screen even if it also contains "activity".
            if (url.contains("news")) {
                Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", id);
                startActivity(intent);
            } else if (url.contains("activity")) {
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "activity");
                startActivity(intent);
            } else if (url.contains("volunteer")) {
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "volunteer");
                startActivity(intent);
            } else if (url.contains("gift/detail/")) {
                String[] split = url.split("/");
                Intent intent = new Intent(context, KarmaDetailActivity.class);
                intent.putExtra("giftid", id);
                // For gift links, the segment before the last one is the temple id. For a path
                // ending in /gift/detail/7/15, giftid is "15" and templeid is "7".
                intent.putExtra("templeid", split[split.length - 2]);
                context.startActivity(intent);
            } else if (url.contains("app-backend.example/footer")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.footprint));
                intent.putExtra("isShow", true);
                intent.putExtra("type", "footer");
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // Any URL that matches none of the patterns above opens in the in-app web view.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("isShow", true);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }
}
