/*
 * Shows one monk's profile page. It reads the master id and an optional temple id from the
 * launching intent, wires up the header views and three tab fragments, then fetches the profile
 * and records a view. All network calls go through HttpHelper with callback objects that hold this
 * activity, and onDestroy cancels any still pending. Donations run as a round trip: a timeline or
 * answer listener stores the donation type and extras in fields, opens the amount screen with
 * request code 11, and onActivityResult reads the amount and pays through WxPayHelper. Per-tab
 * flags decide whether coming back to a tab refreshes its fragment.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.FusionAdapter;
import com.seltaria.androidapp.adapter.QuestionsAdapter;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.fragment.BlessingFragment;
import com.seltaria.androidapp.fragment.FusionMasterFragment;
import com.seltaria.androidapp.fragment.QuestionsAndAnswersFragment;
import com.seltaria.androidapp.listener.PageLoadListener;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.FragmentSwitcher;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.shinebutton.ShineButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the listener for its own views, the tab group, both adapters' donation taps and the
 * fragments' page-load reports, so the shared fields below link these paths.
 */
public class MonksDetailInfoActivity extends BaseFrameActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        FusionAdapter.TimelineListener,
        QuestionsAdapter.AnswerListener,
        PageLoadListener {
    /**
     * Holds this activity; the network and snackbar calls in this class take it as their context.
     */
    Context context;
    EditText replyEdit;
    private RadioGroup tabGroup;
    private ImageLoader imageLoader;
    /**
     * While true, the next tap on the intro row expands the text; each tap flips it.
     */
    private boolean introExpanded = true;
    private ImageView lookMoreImage;
    ImageView integralImage, avatarImage;
    private TextView anonymityNumText, introduceText, followText, headNameText, realnameText, locationText,
            viewsText, registerText, groupNumText, voiceNumText, gotoTempleText;
    TextView likesText;
    private RelativeLayout introduceLayout, listenVoiceLayout, redPacketLayout, shareLayout, backLayout;
    private LinearLayout tabContentLayout, redPacketVoiceLayout;
    private XRefreshView refreshView;
    RadioButton fusionRadio, questionsRadio, blessingRadio;
    private FragmentManager fragmentManager;
    /**
     * Each of these three flags starts true and is set false by the first switchTab call for its
     * tab. onCheckedChanged refreshes a tab's fragment only once its flag is false, so a tab's
     * first selection shows it without a refresh and later selections refresh it.
     */
    private boolean fusionLoaded = true;
    private boolean questionsLoaded = true;
    private boolean blessingLoaded = true;
    /**
     * The donation fields are written by onTimelineAction or onAnswerClick before the amount
     * screen opens, and read back in onActivityResult. They must survive until that result
     * arrives.
     */
    private String masterId, donationExtraOne, donationExtraTwo, donationType;
    /**
     * avatarUrl starts empty, so the avatar tap does nothing until something sets it.
     */
    String templeId, likesCount, avatarUrl = "";
    /**
     * Assigned nowhere in this class, yet loadVoices reads it, so it must be set before the voice
     * row is tapped.
     */
    MonkDetailInfo monkInfo;
    FusionMasterFragment fusionFragment;
    QuestionsAndAnswersFragment questionsFragment;
    BlessingFragment blessingFragment;
    FragmentSwitcher fragmentSwitcher;
    ShineButton likeButton;
    TextView replySendText;
    private String monkRealname, viewsCount;
    String shareImageUrl;
    /**
     * Built with a reference to this activity, once per instance.
     */
    Handler detailHandler = new MonksDetailHandler(MonksDetailInfoActivity.this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Order matters here: readIntent must run before findViews because the fragments are
        // handed masterId and templeId while the views are built. loadData goes last because its
        // callbacks fill views that findViews looks up.
        setContentLayout(R.layout.activity_monks_detail_info);
        context = this;
        imageLoader = ImageLoader.getInstance();
        readIntent();
        findViews();
        loadData();
    }

    private void findViews() {
        // Set up first so the pull-to-refresh listener exists before any fragment can report a
        // page load back through onPageLoaded.
        initRefreshView();
        integralImage = (ImageView) findViewById(R.id.tv_integral);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_monk_introduce);
        introduceLayout.setOnClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_monk_detail_back);
        backLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_monk_info_share);
        headNameText = (TextView) findViewById(R.id.head_monk_detail_name);
        realnameText = (TextView) findViewById(R.id.tv_monk_realname);
        groupNumText = (TextView) findViewById(R.id.tv_red_packet_group_number);
        voiceNumText = (TextView) findViewById(R.id.tv_voice_number);
        avatarImage = (ImageView) findViewById(R.id.monk_avatar_image);
        avatarImage.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.tv_monk_location_and_position);
        viewsText = (TextView) findViewById(R.id.tv_monk_views_number);
        likesText = (TextView) findViewById(R.id.tv_monk_likes_number);
        registerText = (TextView) findViewById(R.id.tv_monk_register_number);
        anonymityNumText = (TextView) findViewById(R.id.tv_monk_anonymity_householder_number);
        introduceText = (TextView) findViewById(R.id.tv_monk_detail_info_introduce);
        lookMoreImage = (ImageView) findViewById(R.id.look_more_introduce_img);
        listenVoiceLayout = (RelativeLayout) findViewById(R.id.rl_listen_voice_open_enlightenment);
        redPacketVoiceLayout = (LinearLayout) findViewById(R.id.ll_redPacket_and_voice);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_monk_red_packet);
        redPacketLayout.setOnClickListener(this);
        likeButton = (ShineButton) findViewById(R.id.item_like_image);
        likeButton.setOnClickListener(this);
        listenVoiceLayout.setOnClickListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
        shareLayout.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        fusionRadio = (RadioButton) findViewById(R.id.tab_fusion_rb);
        questionsRadio = (RadioButton) findViewById(R.id.tab_questions_and_answers_rb);
        blessingRadio = (RadioButton) findViewById(R.id.tab_blessing_rb);
        fragmentManager = getSupportFragmentManager();

        // 初始化Tab
        fusionFragment = new FusionMasterFragment();
        fusionFragment.setAdapterListener(this);
        fusionFragment.setListener(this);
        fusionFragment.setMasterId(masterId);
        questionsFragment = new QuestionsAndAnswersFragment();
        questionsFragment.setAdapterListener(this);
        questionsFragment.setListener(this);
        questionsFragment.setMasterId(masterId);
        blessingFragment = new BlessingFragment();
        blessingFragment.setListener(this);
        blessingFragment.setTempleId(templeId);
        // The switcher is built for the fragment_layout container and init is called before the
        // first show.
        fragmentSwitcher = new MonksDetailTabsSetup(this, R.id.fragment_layout);
        fragmentSwitcher.init();
        // Looked up before switchTab(0) because switchTab changes this layout's visibility.
        tabContentLayout = (LinearLayout) findViewById(R.id.item_parent);
        // Opens the first tab. This also clears fusionLoaded, so a later return to that tab
        // triggers a refresh.
        switchTab(0);

        followText = (TextView) findViewById(R.id.tv_follow_monk);
        gotoTempleText = (TextView) findViewById(R.id.tv_goto_temple);
        followText.setOnClickListener(this);
        gotoTempleText.setOnClickListener(this);

        replySendText = (TextView) findViewById(R.id.qf_reply_send);
        // Sending starts disabled. The watcher added below holds this activity.
        replySendText.setEnabled(false);
        replySendText.setOnClickListener(this);
        replyEdit = (EditText) findViewById(R.id.qf_reply_edit);
        replyEdit.addTextChangedListener(new MonkReplyTextWatcher(this));
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        // The listener object gets this activity so pull and load-more gestures can act on it.
        refreshView.setXRefreshViewListener(new MonksDetailRefreshListener(this));
    }

    /**
     * Shows the fragment tagged for the position: 0 is "fusion", 1 is "question", 2 is "bless".
     * Only the blessing tab shows tabContentLayout; the other two hide it. Any other position does
     * nothing.
     */
    public void switchTab(int pos) {
        switch (pos) {
            case 0:
                tabContentLayout.setVisibility(View.GONE);
                fragmentSwitcher.show(fragmentManager, "fusion");
                // Flips the flag only from true to false. Once a tab has been shown, its flag
                // stays false for the life of the activity.
                if (fusionLoaded) {
                    fusionLoaded = !fusionLoaded;
                }
                break;
            case 1:
                tabContentLayout.setVisibility(View.GONE);
                fragmentSwitcher.show(fragmentManager, "question");
                if (questionsLoaded) {
                    questionsLoaded = !questionsLoaded;
                }
                break;
            case 2:
                tabContentLayout.setVisibility(View.VISIBLE);
                fragmentSwitcher.show(fragmentManager, "bless");
                if (blessingLoaded) {
                    blessingLoaded = !blessingLoaded;
                }
                break;
        }
    }

    private void loadData() {
        // The loading message is hidden on the no-credentials branch of loadMonkInfo. Otherwise
        // the callback objects are left to handle it.
        showLoadingMessage(getString(R.string.loading_data));
        loadMonkInfo();
        addViewCount();
    }

    /**
     * Records one profile view on the server. It is skipped silently when there is no network or
     * no stored access token, and failures go to the error callback.
     */
    private void addViewCount() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", null);
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("masterid", masterId);
                HttpHelper.request(HttpMethod.POST, context,
                        "http://api.service-host.example/v3_user/master/views", params,
                        new MonksDetailErrorCallback(this));
            }
        }
    }

    /**
     * Fetches the profile and needs both the stored access token and user id. If either is
     * missing, it hides the loading message and shows the network-failure warning, even though the
     * network was never tried.
     */
    final void loadMonkInfo() {
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("userid", userId);
            params.put("masterid", masterId);
            HttpHelper.request(HttpMethod.GET, context,
                    "http://api.service-host.example/v3_user/master/info", params,
                    new MonksDetailInfoCallback(this));
        } else {
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.0);
        }
    }

    /**
     * A missing "masterid" extra leaves masterId null. templeId is read only when the extra is
     * present, so it may stay null and is later passed on as is.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            masterId = intent.getStringExtra("masterid");
            if (intent.hasExtra("templeid")) {
                templeId = intent.getStringExtra("templeid");
            }
        }
    }

    /**
     * Turns a stored image path into a URL. A null or empty path becomes "". A path starting with
     * "http" is used unchanged. The default placeholder path only gets the base URL in front. Any
     * other relative path gets the base URL plus a 50-percent resize query; for example, "a/b.jpg"
     * becomes IMAGE_BASE_URL + "a/b.jpg?x-oss-process=image/resize,p_50".
     */
    void loadAvatar(final ImageView imageView, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = "";
        } else if (!imagePath.startsWith("http")) {
            if (!"assets/images/user-noimg.png".equals(imagePath)) {
                imagePath = ApiConfig.IMAGE_BASE_URL + imagePath + "?x-oss-process=image/resize,p_50";
            } else {
                imagePath = ApiConfig.IMAGE_BASE_URL + imagePath;
            }
        }
        imageLoader.displayImage(imagePath, imageView, ImageOptions.avatarOptions);
    }

    /**
     * Fills the header from a profile. A null profile leaves every view unchanged. It also stores
     * monkRealname, viewsCount and likesCount, which the share, red-packet and donation paths read
     * later.
     */
    void bindMonkInfo(MonkDetailInfo monkInfo) {
        if (monkInfo != null) {
            // Share is ignored until this is set, so it acts as the "profile loaded" signal for
            // onClick.
            monkRealname = monkInfo.getRealname();
            realnameText.setText(monkInfo.getRealname());
            setTextOrEmpty(locationText, monkInfo.getName());
            headNameText.setText(monkInfo.getRealname());
            viewsCount = monkInfo.getViews();
            setTextOrEmpty(viewsText, viewsCount);
            setTextOrEmpty(likesText, monkInfo.getLikes());
            likesCount = monkInfo.getLikes();
            // Both counts are put into the person_num format string, so a null count comes through
            // formatting rather than setTextOrEmpty's null check.
            setTextOrEmpty(registerText, getString(R.string.person_num, monkInfo.getZhuce()));
            setTextOrEmpty(anonymityNumText, getString(R.string.person_num, monkInfo.getNiming()));
            if (monkInfo.getIntro() != null && !"".equals(monkInfo.getIntro())) {
                introduceLayout.setVisibility(View.VISIBLE);
            } else {
                introduceLayout.setVisibility(View.GONE);
            }
            // Counts above 99 are capped for display. "150" shows as "99+" and "42" shows as "42".
            // An empty count or "0" hides the red-packet row instead.
            if (!TextUtils.isEmpty(monkInfo.getGroupNum()) && !monkInfo.getGroupNum().equals("0")) {//如果群红包数量不为空且不为0就赋值
                if (AppUtils.parseIntSafe(monkInfo.getGroupNum()) > 99)
                    groupNumText.setText("99+");
                else
                    groupNumText.setText(monkInfo.getGroupNum());
            } else if (TextUtils.isEmpty(monkInfo.getGroupNum()) || monkInfo.getGroupNum().equals("0")) {
                redPacketLayout.setVisibility(View.GONE);
            }
            // This follows the same rule as the red-packet count. "0" or an empty value hides the
            // voice row.
            if (!TextUtils.isEmpty(monkInfo.getVoiceNum()) && !monkInfo.getVoiceNum().equals("0")) {//如果语音数量不为空且不为0就赋值
                if (AppUtils.parseIntSafe(monkInfo.getVoiceNum()) > 99)
                    voiceNumText.setText("99+");
                else
                    voiceNumText.setText(monkInfo.getVoiceNum());
            } else if (TextUtils.isEmpty(monkInfo.getVoiceNum()) || monkInfo.getVoiceNum().equals("0")) {
                listenVoiceLayout.setVisibility(View.GONE);
            }
            // If both rows were hidden, their shared container is hidden too so no empty strip is
            // left.
            if (redPacketLayout.getVisibility() == View.GONE && listenVoiceLayout.getVisibility() == View.GONE) {
                redPacketVoiceLayout.setVisibility(View.GONE);
            }
            setTextOrEmpty(introduceText, monkInfo.getIntro());
            // The expand arrow is shown only when the intro text's line count is two or more.
            if (introduceText.getLineCount() < 2) {
                lookMoreImage.setVisibility(View.GONE);
            } else {
                lookMoreImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes "" for null, so a missing field clears any earlier text instead of failing.
     */
    private void setTextOrEmpty(TextView textView, String s) {
        textView.setText(s == null ? "" : s);
    }

    /**
     * Asks for page 1 of this monk's voices, taking the master and temple ids from monkInfo. It
     * dereferences monkInfo without a check and sends the token even when it is null.
     */
    private void loadVoices() {
        String token = context.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("masterid", monkInfo.getMasterid());
        params.put("templeid", monkInfo.getTempleid());
        params.put("page", 1);
        HttpHelper.request(HttpMethod.POST, context,
                "http://api.service-host.example/v3_user/master/mastervoice", params,
                new MonksDetailVoiceCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Routes every click wired in findViews by view id. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.rl_monk_detail_back:
                finish();
                break;
            case R.id.rl_monk_info_share:
                // Share waits for bindMonkInfo. Before that, monkRealname is null and the tap does
                // nothing.
                if (monkRealname != null) {
                    ShareUtils.shareFullContent(this, getString(R.string.welcome_follow_timeline, monkRealname),
                            getString(R.string.follow_master_have_time_travel, viewsCount, monkRealname),
                            shareImageUrl, "user/master/id/" + masterId, "monk", masterId, templeId);
                }
                break;
            case R.id.monk_avatar_image:
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ArrayList<String> imgs = new ArrayList<String>();
                    imgs.add(avatarUrl);
                    Intent avatarIntent = new Intent(context, DiscoveryExerciseVPActivity.class);
                    avatarIntent.putStringArrayListExtra("ImagePath", imgs);
                    avatarIntent.putExtra("position", 0);
                    startActivity(avatarIntent);
                }
                break;
            // The animation and checked state are set right away, whatever the result of the like
            // request.
            case R.id.item_like_image:
                likeMonk(masterId);
                likeButton.showAnimation();
                likeButton.setChecked(true);
                break;
            case R.id.tv_goto_temple:
                // Both a temple id and a network are needed. A missing templeId also ends in the
                // network-failure warning.
                if (!TextUtils.isEmpty(templeId) && NetworkUtils.isNetworkAvailable(context)) {
                    Intent templeIntent = new Intent(context, TempleDetailInfoActivity.class);
                    templeIntent.putExtra("templeid", templeId);
                    context.startActivity(templeIntent);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 0.5);
                }
                break;
            case R.id.tv_follow_monk:
                // The loading message shown here is hidden by followMonk's failure branch, or
                // otherwise by the follow callback.
                showLoadingMessage(getString(R.string.hold_on));
                followMonk();
                break;
            case R.id.rl_monk_introduce:
                // Switches between a 100-line expanded view and a 2-line collapsed one, swapping
                // the arrow icon to match.
                if (introExpanded) {
                    introduceText.setMaxLines(100);
                    introExpanded = !introExpanded;
                    lookMoreImage.setBackgroundResource(R.mipmap.common_img);
                } else {
                    introduceText.setMaxLines(2);
                    introExpanded = !introExpanded;
                    lookMoreImage.setBackgroundResource(R.mipmap.more_img);
                }
                break;
            case R.id.rl_monk_red_packet:
                Intent redPacketIntent = new Intent(context, MonkRedPacketActivity.class);
                redPacketIntent.putExtra("monkName", monkRealname);
                redPacketIntent.putExtra("templeid", templeId);
                redPacketIntent.putExtra("masterid", masterId);
                startActivity(redPacketIntent);
                break;
            // Needs monkInfo to be set (see loadVoices).
            case R.id.rl_listen_voice_open_enlightenment:
                loadVoices();
                break;
            case R.id.qf_reply_send:
                // The input is cleared and the keyboard hidden right after the request is sent,
                // whatever the result of submitReply.
                submitReply(replyEdit.getText().toString().trim());
                replyEdit.setText("");
                KeyboardUtils.hideSoftInput(replyEdit, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Undoes the hidden/adjust-pan keyboard mode set just before the amount screen was opened.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Code 11 matches the startActivityForResult calls in the two donation listeners, and 10
        // is the result code this screen expects back. When the "donation" extra is missing, the
        // amount falls back to -1.
        if (requestCode == 11 && resultCode == 10 && data != null) {
            double amount = data.getDoubleExtra("donation", -1);
            // Amounts below one cent are turned down with a warning. For example, 0.005 warns,
            // while 5.0 goes on to sendDonation with the stored donationType.
            if (amount < 0.01) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.donation_tips), 1.0);
            } else {
                sendDonation(templeId, masterId, donationType, amount);
            }
        }
    }

    // 将回复内容作为寺院留言提交
    private void submitReply(String replyString) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        String nickName = sp.getString("realname", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(nickName)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("realname", nickName);
            requestParams.put("access_token", token);
            requestParams.put("userid", userId);
            requestParams.put("ip", IpAddressUtils.getDeviceIpAddress(context));
            requestParams.put("location", LocationHelper.getInstance().getLocationInfo().address);
            requestParams.put("templeid", templeId);
            requestParams.put("content", replyString);
            requestParams.put("fromurl", "app/qf");
            HttpHelper.request(HttpMethod.POST, context,
                    "http://api.service-host.example/v3_user/temple/message", requestParams,
                    new MonksDetailBlessCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.bless_failed), 1.0);
        }
    }

    /**
     * Sends a like for the given id. A missing token is sent as "" rather than stopping the call.
     */
    private void likeMonk(String monkId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1d);
        } else {
            String token = context.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", token);
            params.put("masterid", monkId);
            HttpHelper.request(HttpMethod.POST, context,
                    "http://api.service-host.example/v3_user/master/likes", params,
                    new MonksDetailLikeCallback(this));
        }
    }

    /**
     * Adds this monk to the user's followed list, using the stored token, user id and masterId.
     * The failure branch hides the loading message that onClick showed.
     */
    private void followMonk() {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String userId = sp.getString("userid", null);
        String monkId = masterId;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(monkId)) {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("masterid", monkId);
            params.put("access_token", token);
            HttpHelper.request(HttpMethod.POST, context,
                    "http://api.service-host.example/v3_user/user/favourite_master", params,
                    new MonksDetailFollowCallback(this));
        } else {
            hideLoading();
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 0.5);
        }
    }

    /**
     * Turns the follow button into a fixed "followed" label. Clearing clickable stops later taps
     * from reaching onClick and sending a second follow.
     */
    final void markFollowed() {
        followText.setCompoundDrawables(null, null, null, null);
        followText.setText(getString(R.string.followed));
        followText.setTextColor(getResources().getColor(R.color.color_ad936b));
        followText.setBackgroundResource(R.drawable.tv_yellow_border);
        followText.setClickable(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radios are checked and unchecked by hand to keep exactly one selected. The refresh
        // check reads the load flag before switchTab changes it, which gives the first-visit
        // behaviour described at the flag fields.
        switch (checkedId) {
            case R.id.tab_fusion_rb:
                fusionRadio.setChecked(true);
                questionsRadio.setChecked(false);
                blessingRadio.setChecked(false);
                if (!fusionLoaded)
                    fusionFragment.refresh(true, false);
                switchTab(0);
                break;
            case R.id.tab_questions_and_answers_rb:
                fusionRadio.setChecked(false);
                questionsRadio.setChecked(true);
                blessingRadio.setChecked(false);
                if (!questionsLoaded)
                    questionsFragment.refresh(true, false);
                switchTab(1);
                break;
            case R.id.tab_blessing_rb:
                questionsRadio.setChecked(false);
                fusionRadio.setChecked(false);
                blessingRadio.setChecked(true);
                if (!blessingLoaded)
                    blessingFragment.refresh(true, false);
                switchTab(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests so their callbacks don't update views of a
        // destroyed screen.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * donationExtraOne and donationExtraTwo are filled only by onAnswerClick, so an answer reward
     * goes to submitAnswerReward. onTimelineAction nulls both, so a timeline donation goes to
     * submitDonation.
     */
    private void sendDonation(String templeId, String monkId, String sourceId, double donation) {
        try {
            if (!TextUtils.isEmpty(donationExtraOne) && !TextUtils.isEmpty(donationExtraTwo)) {
                WxPayHelper.submitAnswerReward(context, donationExtraOne, donationExtraTwo,
                        templeId, sourceId, donation, monkId);
            } else {
                WxPayHelper.submitDonation(context, templeId, sourceId, donation, monkId);
            }
        } catch (NumberFormatException e) {

        }
    }

    @Override
    public void onTimelineAction(String sourceId, int timelineId) {
        // A timelineId of 0 is ignored. Any other value clears the answer extras, so the later
        // payment takes the plain donation branch.
        if (timelineId != 0) {
            donationType = sourceId;
            donationExtraOne = null;
            donationExtraTwo = null;
            if (NetworkUtils.isNetworkAvailable(this)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                Intent intent = new Intent(this, DonationNumActivity.class);
                // The title uses monkRealname, which is still null if the profile has not loaded
                // yet.
                intent.putExtra("title", getString(R.string.donation_pay, monkRealname));
                intent.putExtra("type", donationType);
                intent.putExtra("id", masterId);
                startActivityForResult(intent, 11);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1d);
            }
        }
    }

    @Override
    public void onAnswerClick(String type, String key, String masterId, int itemId) {
        // The parameter masterId shadows the field. It is stored as the second answer extra, while
        // the intent's "id" uses this.masterId, the monk being viewed.
        if (itemId != 0) {
            donationType = type;
            donationExtraOne = key;
            donationExtraTwo = masterId;
            if (NetworkUtils.isNetworkAvailable(this)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                Intent intent = new Intent(this, DonationNumActivity.class);
                intent.putExtra("title", getString(R.string.donation_pay, monkRealname));
                intent.putExtra("type", donationType);
                intent.putExtra("id", this.masterId);
                startActivityForResult(intent, 11);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1d);
            }
        }
    }

    @Override
    public void onPageLoaded(boolean removeContent, boolean clearKey, boolean refreshFragment, int what) {
        // Stops the pull and load-more animations unless the caller asked to remove content. A
        // what value of -1 means the load failed and shows the network warning.
        if (!removeContent) {
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }
        if (what == -1) {
            AppUtils.showWarningSnackbarTimed(context, getString(com.seltaria.androidapp.R.string.connect_network_fails), 1.0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page record under this class's simple name. onPause ends it, so the
        // two calls must stay paired.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
