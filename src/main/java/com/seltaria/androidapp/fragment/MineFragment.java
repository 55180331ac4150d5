/*
 * Shows the signed-in user's profile screen, switching between an ordinary-user panel and a master
 * panel based on the cached account type, and routes each tapped entry to another activity after
 * checking verification status and permission flags. Most state lives in the "user_info"
 * SharedPreferences file: findViews and refreshUserState read it for painting, onClick re-reads
 * status and permits before each decision, and saveUserInfo overwrites it from a fetched
 * PersonalInfo. Network requests hand their results to callback objects built with this fragment,
 * so those callbacks drive later UI updates. A broadcast receiver registered in initView and
 * unregistered in onDestroyView refetches or repaints parts of the header when other screens
 * announce changes.
 */
package com.seltaria.androidapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoActivity;
import com.seltaria.androidapp.activitys.DiscoveryExerciseVPActivity;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.MyAttentionActivity;
import com.seltaria.androidapp.activitys.MyCollectActivity;
import com.seltaria.androidapp.activitys.MyKarmaActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.TempleManageActivity;
import com.seltaria.androidapp.activitys.UserInfoActivity;
import com.seltaria.androidapp.activitys.UserManageActivity;
import com.seltaria.androidapp.activitys.WalletActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditKarmaProductActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.MasterDadeshuoListActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyVoiceActivity;
import com.seltaria.androidapp.activitys.masterPublish.RecordVoiceSpeechActivity;
import com.seltaria.androidapp.bean.mine.PersonalInfo;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.rongyun.activitys.ErweimaActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalWalletActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as its own click listener for every wired row and as the confirm listener of the
 * change-status dialog, so both kinds of user input end up in methods of this class.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, ConfirmDialog.ConfirmListener {
    private LinearLayout userLayout;
    private LinearLayout masterLayout;
    private TextView usernameView;
    private TextView witIdView;
    private ImageView masterSignImage;
    /**
     * Left package-private, unlike most views here, so code outside this class in the same package
     * can reach the unanswered-question label and its row.
     */
    TextView notAnsweredText;
    RelativeLayout notAnsweredLayout;
    /**
     * The four counts are kept as the raw strings stored in preferences, defaulting to "0" when a
     * key is missing, and are only parsed when the answer count needs capping.
     */
    private String newsNum;
    private String voiceNum;
    private String answerNum;
    private String userNum;
    private RelativeLayout authenticationLayout;
    RoundImageView avatarView;
    private TextView newsNumView;
    private TextView voiceNumView;
    private TextView answerNumView;
    private TextView userNumView;
    private ImageLoader imageLoader;
    private TextView isMasterText;
    private TextView masterStatusBadge;
    private TextView masterStatusText;
    private StatusReceiver statusReceiver;
    /**
     * In this class it is assigned only by initUserInfo's offline branch, so it can still be null
     * when a click arrives; the temple-manage case checks for that.
     */
    PersonalInfo personalInfo;
    /**
     * Permission flags count as granted only when they equal "1"; role, userPermits, giftPermits,
     * dadeshuoPermits and financePermits are refreshed only in refreshUserState, not on each
     * click.
     */
    private String userPermits;
    private String newsPermits;
    private String role;
    private String giftPermits;
    private String verifyStatus;
    private String verifyStatusT;
    /**
     * Becomes the master id from cached detail or the "userid" preference; it stays null until
     * initUserInfo or fetchRemoteUserInfo sets it, and is then passed as the visited user id.
     */
    private String userId;
    private String witNum;
    private String userType;
    private String dadeshuoPermits;
    private String voicePermits;
    private String financePermits;
    private String templeId;
    View rootView;

    /**
     * The handler is created with this fragment; initUserInfo posts message 3 to it when there is
     * neither network nor cached profile.
     */
    Handler handler = new ProfileHandler(this);

    @Override
    protected void initView(Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        // Inflated without a parent; setContentView then hands this root to the base fragment.
        rootView = View.inflate(activity, R.layout.fragment_mine, null);
        setContentView(rootView);
        findViews();
        initUserInfo();
        registerStatusReceiver();
    }

    /**
     * Binds views and listeners, then paints the wit number and verification status from cache so
     * the header is filled before any network reply arrives.
     */
    private void findViews(){
        masterSignImage = (ImageView) rootView.findViewById(R.id.image_master_sign);
        avatarView = (RoundImageView) rootView.findViewById(R.id.change_user_icon_photo);
        avatarView.setOnClickListener(this);
        usernameView = (TextView) rootView.findViewById(R.id.tv_change_username);
        witIdView = (TextView) rootView.findViewById(R.id.tv_zhihuisiyuan_id);
        notAnsweredLayout = (RelativeLayout) rootView.findViewById(R.id.not_answered_question_ll);
        notAnsweredText = (TextView) rootView.findViewById(R.id.tv_not_answered_question);
        // This row and the three views at the end of this method are looked up through the
        // fragment's own findViewById rather than rootView; both resolve ids inside the layout
        // just set as content.
        findViewById(R.id.rl_image_avatar).setOnClickListener(this);

        masterStatusBadge = (TextView) rootView.findViewById(R.id.img_master_status);
        rootView.findViewById(R.id.me_collect).setOnClickListener(this);
        rootView.findViewById(R.id.me_attention).setOnClickListener(this);
        rootView.findViewById(R.id.me_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.me_yuanquan).setOnClickListener(this);
        rootView.findViewById(R.id.user_karma).setOnClickListener(this);
        rootView.findViewById(R.id.user_voice).setOnClickListener(this);
        rootView.findViewById(R.id.user_ask_question).setOnClickListener(this);
        rootView.findViewById(R.id.master_ask_question).setOnClickListener(this);
        rootView.findViewById(R.id.me_setting).setOnClickListener(this);
        userLayout = (LinearLayout) rootView.findViewById(R.id.user_ll);
        masterLayout = (LinearLayout) rootView.findViewById(R.id.master_ll);
        newsNumView = (TextView) rootView.findViewById(R.id.tv_master_publish_news_number);
        voiceNumView = (TextView) rootView.findViewById(R.id.tv_master_publish_voice);
        answerNumView = (TextView) rootView.findViewById(R.id.tv_master_publish_question);
        userNumView = (TextView) rootView.findViewById(R.id.tv_user_manage);
        rootView.findViewById(R.id.master_publish).setOnClickListener(this);
        rootView.findViewById(R.id.master_publish_news).setOnClickListener(this);
        rootView.findViewById(R.id.master_publish_voice).setOnClickListener(this);
        rootView.findViewById(R.id.master_publish_question).setOnClickListener(this);
        rootView.findViewById(R.id.master_temple_manage).setOnClickListener(this);
        rootView.findViewById(R.id.master_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.master_publish_news_list_rl).setOnClickListener(this);
        rootView.findViewById(R.id.master_publish_voice_list_rl).setOnClickListener(this);
        rootView.findViewById(R.id.master_answer_question_rl).setOnClickListener(this);
        rootView.findViewById(R.id.user_manage).setOnClickListener(this);
        rootView.findViewById(R.id.master_attention_rl).setOnClickListener(this);
        rootView.findViewById(R.id.master_collect_rl).setOnClickListener(this);
        rootView.findViewById(R.id.master_karma).setOnClickListener(this);
        authenticationLayout = (RelativeLayout) findViewById(R.id.go_to_authentication);
        isMasterText = (TextView) findViewById(R.id.tv_is_master);
        masterStatusText = (TextView) findViewById(R.id.tv_master_status);
        authenticationLayout.setOnClickListener(this);
        XRefreshView refreshView = (XRefreshView) rootView.findViewById(R.id.refresh_view);
        // Both pull-to-refresh and pull-to-load are switched off, so this view never triggers a
        // reload by gesture; refreshes come from onResume and broadcasts.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);

        SharedPreferences sp = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        witNum = sp.getString("wit_num", "");
        // With no cached number the wits_no format string is filled with an empty string, so the
        // label still shows its fixed text.
        setTextOrEmpty(witIdView, activity.getString(R.string.wits_no, witNum));

        verifyStatus = sp.getString("verify_status", "");
        // An empty status is skipped, leaving the layout's default authentication look unchanged.
        if (!TextUtils.isEmpty(verifyStatus)) {
            applyVerifyStatus(verifyStatus);
        }
    }

    /**
     * Apply the on-screen callout text and authentication chrome for the supplied status.
     */
    private void applyVerifyStatus(String status) {
        // These three statuses form the unverified set, the same set isVerified rejects; any other
        // non-empty value falls to the verified branch.
        if (status.equals("未认证") || status.equals("认证未通过") || status.equals("申请认证")) {
            masterSignImage.setBackgroundResource(R.mipmap.notauthentication_image);
            masterStatusBadge.setText(activity.getString(R.string.not_authenticated));
            masterStatusBadge.setBackgroundResource(R.drawable.round_corner_rectangle_status_gray);
            // A pending application keeps the gray not-authenticated badge but shows the
            // authenticating text underneath, so only the caption tells it apart from a rejection.
            if (status.equals("申请认证")) {
                masterStatusText.setText(activity.getString(R.string.authenticating));
            } else {
                masterStatusText.setText(activity.getString(R.string.not_authenticated));
            }
        } else {
            masterSignImage.setBackgroundResource(R.mipmap.master_image);
            masterStatusBadge.setText(activity.getString(R.string.authenticated));
            masterStatusBadge.setBackgroundResource(R.drawable.round_corner_rectangle_status_yellow);
            masterStatusText.setText(activity.getString(R.string.authentification_passed));
            authenticationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        if (getUserVisibleHint()) {
            showAuthenticationPrompt();
        }
        // Must run before the userType check below, because it assigns userType; it reads with a
        // default of "" so the equals call never sees null.
        refreshUserState();
        if (userType.equals("master")) {
            // Masters get their unanswered-question count refreshed each time the page resumes;
            // the click path passes 1 instead of 0.
            loadNotAnsweredCount(0);
        }
    }

    /**
     * Posts the access token to the user-info endpoint and lets UserCountCallback handle the
     * reply; unlike the other requests it does not check connectivity first, and it is triggered
     * by the number-change broadcast.
     */
    private void fetchUserInfo() {
        SharedPreferences sp = activity.getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        final String access_token = sp.getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        HttpHelper.request(HttpMethod.POST, activity,
                "https://api.app.example/v6_app/login/v6_userinfo", params, new UserCountCallback(this));
    }

    /**
     * Repaints the four counters from cache; an answer count of 1000 or more shows "999+", so
     * "1000" becomes "999+" while "999" is shown as is.
     */
    final void loadNumbers() {
        SharedPreferences pref = activity.getSharedPreferences("user_info", Activity
                .MODE_PRIVATE);
        newsNum = pref.getString("news_num", "0");
        voiceNum = pref.getString("voice_num", "0");
        answerNum = pref.getString("answer_num", "0");
        userNum = pref.getString("user_num", "0");
        setTextOrEmpty(newsNumView, newsNum);
        setTextOrEmpty(voiceNumView, voiceNum);
        // The string goes through AppUtils.parseIntSafe before the comparison, so the cap depends
        // on what that helper returns for the stored text.
        if (AppUtils.parseIntSafe(answerNum) >= 1000) {
            setTextOrEmpty(answerNumView, "999+");
        } else {
            setTextOrEmpty(answerNumView, answerNum);
        }
        setTextOrEmpty(userNumView, userNum);
    }

    /**
     * Re-reads identity, permissions, counts and status from cache and switches the header and
     * panels between the master and ordinary-user layouts.
     */
    final void refreshUserState() {
        SharedPreferences pref = activity.getSharedPreferences("user_info", Activity
                .MODE_PRIVATE);
        String name = pref.getString("realname", "");
        userType = pref.getString("type", "");
        newsPermits = pref.getString("newsPermits", "");
        giftPermits = pref.getString("giftPermits", "");
        voicePermits = pref.getString("voicePermits", "");
        financePermits = pref.getString("financePermits", "");
        dadeshuoPermits = pref.getString("dadeshuoPermits", "");
        role = pref.getString("role", "");
        userPermits = pref.getString("userPermits", "");
        newsNum = pref.getString("news_num", "0");
        voiceNum = pref.getString("voice_num", "0");
        answerNum = pref.getString("answer_num", "0");
        userNum = pref.getString("user_num", "0");
        verifyStatus = pref.getString("verify_status", "");
        if (userType.equals("master")) {
            // Masters announce "minehide" each time the state is refreshed, so any receiver of
            // that action is notified on every resume of a master's page.
            activity.sendBroadcast(new Intent("minehide"));
            setTextOrEmpty(usernameView, name);
            setTextOrEmpty(newsNumView, newsNum);
            setTextOrEmpty(voiceNumView, voiceNum);
            if (AppUtils.parseIntSafe(answerNum) >= 1000) {
                setTextOrEmpty(answerNumView, "999+");
            } else {
                setTextOrEmpty(answerNumView, answerNum);
            }
            setTextOrEmpty(userNumView, userNum);
            userLayout.setVisibility(View.GONE);
            masterLayout.setVisibility(View.VISIBLE);
            masterSignImage.setVisibility(View.VISIBLE);
            masterStatusBadge.setVisibility(View.VISIBLE);
            isMasterText.setText(activity.getString(R.string.authenticated_master));
            // For masters only the badge and sign image are updated here; the status caption and
            // the authentication entry keep whatever findViews or applyVerifyStatus last set.
            if (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过") || verifyStatus.equals
                    ("申请认证")) {
                masterSignImage.setBackgroundResource(R.mipmap.notauthentication_image);
                masterStatusBadge.setText(activity.getString(R.string.not_authenticated));
                masterStatusBadge.setBackgroundResource(R.drawable.round_corner_rectangle_status_gray);
            } else {
                masterSignImage.setBackgroundResource(R.mipmap.master_image);
                masterStatusBadge.setText(activity.getString(R.string.authenticated));
                masterStatusBadge.setBackgroundResource(R.drawable.round_corner_rectangle_status_yellow);
            }
        } else {
            setTextOrEmpty(usernameView, name);
            userLayout.setVisibility(View.VISIBLE);
            masterLayout.setVisibility(View.GONE);
            masterSignImage.setVisibility(View.GONE);
            masterStatusBadge.setVisibility(View.GONE);
            isMasterText.setText(activity.getString(R.string.change_status_to_master));
            // For ordinary users a non-empty cached status is still applied, which can switch the
            // sign image and hide the authentication entry even while the sign itself is hidden.
            if (!TextUtils.isEmpty(verifyStatus)) {
                applyVerifyStatus(verifyStatus);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This is the same file as the other "user_info" reads; status, permits,
        // avatar and temple id are re-read on each click so they are current.
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        verifyStatus = mSharedPreferences.getString("verify_status", "");
        verifyStatusT = mSharedPreferences.getString("verify_status_t", "");
        newsPermits = mSharedPreferences.getString("newsPermits", "");
        voicePermits = mSharedPreferences.getString("voicePermits", "");
        String avatar = mSharedPreferences.getString("avatar", "");
        templeId = mSharedPreferences.getString("templeId", "");
        Intent intent;
        // Each case sends the user to one screen; the master-only actions require a verified
        // status and then a "1" permit, otherwise a one-second warning snackbar explains which
        // check failed.
        switch (v.getId()) {
            case R.id.user_manage:
                // Verification is checked before permission, so an unverified account sees the
                // verify prompt rather than a permission warning.
                if (isVerified(verifyStatus)) {
                    if (!TextUtils.isEmpty(role) && !TextUtils.isEmpty(userPermits) && "abbot".equals(role) || "1".equals(userPermits)) {
                        startActivity(new Intent(activity, UserManageActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(
                                activity,
                                getString(R.string.no_temple_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(
                            activity,
                            getString(R.string.please_verify_master),
                            1.0);
                }
                break;
            // Repaints the status first, then consults the one-shot "masterauthentic" flag in
            // share_data: "1" offers the change-status dialog, any other non-empty value offers to
            // continue authenticating.
            case R.id.go_to_authentication:
                refreshVerifyStatus();
                String authenticState = (String) SharedPrefsUtils.getPreference(activity,
                        "masterauthentic", "", "share_data");
                activity.sendBroadcast(new Intent("minehide"));
                if (!TextUtils.isEmpty(authenticState)) {
                    if (authenticState.equals("1")) {
                        showChangeStatusDialog();
                    } else {
                        showContinueAuthenticatingDialog();
                    }
                    // The flag is cleared right after the dialog is shown, so the same dialog
                    // appears only once per flag value.
                    SharedPrefsUtils.putPreference(activity, "masterauthentic", "", "share_data");
                } else {
                    // Without a flag, unverified or rejected accounts are sent to authenticate,
                    // while pending or passed accounts just get a message naming their current
                    // status.
                    if (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过")) {
                        // Only a master whose secondary status verify_status_t has passed goes
                        // straight to master authentication with the cached temple id; everyone
                        // else first sees the temple authentication prompt.
                        if (userType.equals("master") && verifyStatusT.equals("认证通过") && (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过"))) {
                            intent = new Intent(activity, MasterAuthenticActivity.class);
                            intent.putExtra("templeId", templeId);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(activity, TempleAuthenticPromptActivity.class));
                        }
                    } else {
                        MessageDialog dialog = new MessageDialog(activity, R.style.signin_dialog);
                        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                        // getVerifyStatusText returns "" for statuses it does not know, in which
                        // case the message is the card text followed by a single space.
                        dialog.setMessage(getString(R.string.card) + " " + getVerifyStatusText(verifyStatus));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
                break;
            // userId may still be null here if neither the cached profile nor a fetch has run yet.
            case R.id.rl_image_avatar:
                intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("visit_userid", userId);
                intent.putExtra("wit_num", witNum);
                startActivity(intent);
                break;
            // Tapping the round avatar opens a one-image viewer at position 0 with the cached
            // avatar value as its path; with no cached avatar the tap does nothing.
            case R.id.change_user_icon_photo:
                if (!TextUtils.isEmpty(avatar)) {
                    ArrayList<String> imagePathList = new ArrayList<String>();
                    imagePathList.add(avatar);
                    intent = new Intent(activity, DiscoveryExerciseVPActivity.class);
                    intent.putStringArrayListExtra("ImagePath", imagePathList);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            // The listener for this row is set only in initUserInfo's offline branch, so this case
            // runs only after the cached profile was used.
            case R.id.mine_erweima:
                startActivity(new Intent(getActivity(), ErweimaActivity.class));
                break;
            case R.id.user_ask_question:
            case R.id.master_ask_question:
                startActivity(new Intent(activity, DadeshuoActivity.class));
                break;
            case R.id.me_yuanquan:
                intent = new Intent(activity, PersonalActivity.class);
                intent.putExtra("visit_userid", userId);
                startActivity(intent);
                break;
            case R.id.me_attention:
            case R.id.master_attention_rl:
                startActivity(new Intent(activity, MyAttentionActivity.class));
                break;
            case R.id.me_collect:
            case R.id.master_collect_rl:
                startActivity(new Intent(activity, MyCollectActivity.class));
                break;
            case R.id.me_wallet:
                startActivity(new Intent(activity, PersonalWalletActivity.class));
                break;
            // The news list opens with no status or permit check, unlike publishing news below.
            case R.id.master_publish_news_list_rl:
                startActivity(new Intent(activity, MyNewsActivity.class));
                break;
            case R.id.master_publish_voice_list_rl:
                if (isVerified(verifyStatus)) {
                    if (!TextUtils.isEmpty(voicePermits) && voicePermits.equals("1")) {
                        startActivity(new Intent(activity, MyVoiceActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_voice_manage_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;
            // Before opening the list a master's unanswered count is requested with type 1, while
            // onResume uses type 0.
            case R.id.master_answer_question_rl:
            case R.id.master_publish_question:
                if (isVerified(verifyStatus)) {
                    if (!TextUtils.isEmpty(dadeshuoPermits) && dadeshuoPermits.equals("1")) {
                        if (userType.equals("master")) {
                            loadNotAnsweredCount(1);
                        }
                        startActivity(new Intent(activity, MasterDadeshuoListActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_dadeshuo_manage_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;
            case R.id.master_publish_news:
                if (isVerified(verifyStatus)) {
                    if (!TextUtils.isEmpty(newsPermits) && newsPermits.equals("1")) {
                        startActivity(new Intent(activity, EditNewsActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_news_manage_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;
            case R.id.master_publish_voice:
                if (isVerified(verifyStatus)) {
                    if (!TextUtils.isEmpty(voicePermits) && voicePermits.equals("1")) {
                        startActivity(new Intent(activity, RecordVoiceSpeechActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.no_voice_manage_permission), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                }
                break;
            // Here the gift permit is checked first; after that a verified status or the "giftman"
            // role is enough, so a gift manager can edit without verification.
            case R.id.master_karma:
                if (!TextUtils.isEmpty(giftPermits) && giftPermits.equals("1")) {
                    if (isVerified(verifyStatus) || role.equals("giftman")) {
                        startActivity(new Intent(activity, EditKarmaProductActivity.class));
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.please_verify_master), 1.0);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.no_manage_gift_permission), 1.0);
                }
                break;
            case R.id.master_temple_manage:
                intent = new Intent(activity, TempleManageActivity.class);
                // The temple screen still opens without extras when no cached profile was decoded.
                if (personalInfo != null) {
                    intent.putExtra("mobile", personalInfo.getPhone());
                    intent.putExtra("avatar", personalInfo.getAvatar());
                    intent.putExtra("intro", personalInfo.getIntro());
                }
                startActivity(intent);
                break;
            case R.id.master_publish:
                startActivity(new Intent(activity, MasterPublishActivity.class));
                break;
            case R.id.master_wallet:
                // A verified account with the finance permit gets the full wallet; every other
                // account gets the personal wallet instead of a warning.
                if (isVerified(verifyStatus) && !TextUtils.isEmpty(financePermits) && financePermits.equals("1")) {
                    startActivity(new Intent(activity, WalletActivity.class));
                } else {
                    startActivity(new Intent(activity, PersonalWalletActivity.class));
                }
                break;
            case R.id.user_karma:
                intent = new Intent(activity, MyKarmaActivity.class);
                // Passes whatever name the header currently shows, which may be empty before
                // preferences or the fetch fill it.
                intent.putExtra("user_name", usernameView.getText().toString());
                startActivity(intent);
                break;
            case R.id.user_voice:
                // Written with its full package because a different MyVoiceActivity from the
                // masterPublish package is imported; this one is the ordinary user's voice list.
                startActivity(new Intent(activity, com.seltaria.androidapp.activitys.MyVoiceActivity.class));
                break;
            case R.id.me_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Maps each of the four known statuses to its localized text; empty or any other status yields
     * "", so "认证通过" gives authentification_passed and an unknown value gives nothing.
     */
    private String getVerifyStatusText(String verify) {
        if (TextUtils.isEmpty(verify)) {
            return "";
        }
        if (verify.equals("未认证")) {
            return activity.getString(R.string.not_authenticated);
        } else if (verify.equals("申请认证")) {
            return activity.getString(R.string.authenticating);
        } else if (verify.equals("认证通过")) {
            return activity.getString(R.string.authentification_passed);
        } else if (verify.equals("认证未通过")) {
            return activity.getString(R.string.not_passed_authenticated);
        } else {
            return "";
        }
    }

    /**
     * Empty counts as not verified, and any non-empty status outside the unverified set counts as
     * verified, so "认证通过" returns true while "" and "申请认证" return false.
     */
    private boolean isVerified(String verifyStatus) {
        return !TextUtils.isEmpty(verifyStatus)
                && !verifyStatus.equals("未认证")
                && !verifyStatus.equals("认证未通过")
                && !verifyStatus.equals("申请认证");
    }

    /**
     * Reads the status straight from preferences into a local that shadows the field, so the field
     * is left unchanged while the header is repainted.
     */
    private void refreshVerifyStatus() {
        SharedPreferences preferences = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String verifyStatus = preferences.getString("verify_status", "");
        if (!TextUtils.isEmpty(verifyStatus)) {
            applyVerifyStatus(verifyStatus);
        }
    }

    /**
     * Only unverified or rejected accounts can be prompted; the dialog is built each time but
     * shown only when the "identify" preference is not "1" and, after the first time, only once
     * next_time has passed.
     */
    private void showAuthenticationPrompt() {
        SharedPreferences masterPref = activity.getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        String verifyStatus = masterPref.getString("verify_status", "");
        String verifyStatusT = masterPref.getString("verify_status_t", "");
        String identifiSkip = masterPref.getString("identify", "");
        if (verifyStatus.equals("未认证") || verifyStatus.equals("认证未通过")) {
            SharedPreferences sp = activity.getSharedPreferences("authentic_master_info",
                    Activity.MODE_PRIVATE);
            // Both keys come from the separate "authentic_master_info" file, which is also handed
            // to the dialog listeners.
            String isFirst = sp.getString("isFirst", "");
            // A missing next_time defaults to 1, which is positive and earlier than now, so when
            // isFirst is set but no time was stored the prompt is shown.
            long nextDate = sp.getLong("next_time", 1l);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Cancelling, choosing master and choosing ordinary user each go to a separate
            // listener built with this fragment and the same preferences file.
            builder.setOnCancelListener(new DialogCancelListener(this, sp));
            builder.setTitle(activity.getString(R.string.master_authentication_tips))
                    .setMessage(activity.getString(R.string.next_step_authentication))
                    .setPositiveButton(activity.getString(R.string.i_am_master),
                            new MineAuthenticPromptListener(this, sp))
                    .setNegativeButton(activity.getString(R.string.i_am_ordinary_user),
                            new DialogConfirmListener(this, sp));
            if (TextUtils.isEmpty(isFirst)) {
                if (TextUtils.isEmpty(identifiSkip) || !identifiSkip.equals("1")) {
                    builder.create().show();
                }
            } else {
                if ((TextUtils.isEmpty(identifiSkip) || !identifiSkip.equals("1")) && nextDate > 0 && nextDate < TimeUtils
                        .now()) {
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Posts the token to the identity-reminder endpoint with RegistResponseCallback handling the
     * reply; offline it shows the connect-network warning instead.
     */
    final void requestRemindIdentity() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            SharedPreferences sp = activity.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            String access_token = sp.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            HttpHelper.request(HttpMethod.POST, activity,
                    "https://api.app.example/v6_app/user/remind_identity", params, new RegistResponseCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Unlike requestRemindIdentity it does nothing at all when offline, so resuming without a
     * network leaves the old count on screen.
     */
    private void loadNotAnsweredCount(int type) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            SharedPreferences sp = activity.getSharedPreferences(
                    "user_info", Activity.MODE_PRIVATE);
            String access_token = sp.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("type", type);
            HttpHelper.request(HttpMethod.GET, activity,
                    "https://api.app.example/v6_app/user/get_not_answered_question", params,
                    new UnansweredCountCallback(this));
        }
    }

    /**
     * Its confirm button goes to RegisterSearchDialogListener, not to this fragment's onConfirm.
     */
    private void showContinueAuthenticatingDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.signin_dialog);
        dialog.setConfirmListener(new RegisterSearchDialogListener(this));
        dialog.setTexts(activity.getString(R.string.continue_authenticating),
                activity.getString(R.string.cancel),
                activity.getString(R.string.continue_to));
        dialog.show();
    }

    /**
     * Registers this fragment as the confirm listener, so its confirm button lands in onConfirm.
     */
    private void showChangeStatusDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.signin_dialog);
        dialog.setConfirmListener(this);
        dialog.setTexts(activity.getString(R.string.authentication_passed_change_status),
                activity.getString(R.string.cancel),
                activity.getString(R.string.change));
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        checkAuthenticTip();
        SharedPrefsUtils.putPreference(activity, "masterauthentic", "", "share_data");
        fetchRemoteUserInfo(true, true);
        activity.sendBroadcast(new Intent("minehide"));
    }

    /**
     * Sends "minehide" only when the "tiwen" flag is false and no "masterauthentic" value is
     * stored; the cast assumes "tiwen" is stored as a Boolean.
     */
    private void checkAuthenticTip() {
        boolean tiwenShown = (Boolean) SharedPrefsUtils.getPreference(activity, "tiwen", false, "share_data");
        String authenticState = (String) SharedPrefsUtils.getPreference(activity, "masterauthentic", "", "share_data");
        if (!tiwenShown) {
            if (TextUtils.isEmpty(authenticState)) {
                activity.sendBroadcast(new Intent("minehide"));
            }
        }
    }

    /**
     * A null text becomes "" and a null view is skipped, so callers can pass raw preference or
     * bean values without checking them first.
     */
    private void setTextOrEmpty(TextView view, String text) {
        if (text == null) {
            text = "";
        }
        if (view != null) {
            view.setText(text);
        }
    }

    void loadAvatar(RoundImageView target, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else if (!avatar.startsWith("http")) {
            // relative paths are resolved against the image server
            avatar = AppConfig.IMAGE_URL_PREFIX + avatar;
        }
        imageLoader.displayImage(avatar, target, ImageOptions.avatarOptions);
    }

    /**
     * Online it shows a loading message and fetches without saving; offline it falls back to the
     * JSON profile cached in the separate "user_info_detail" file.
     */
    private void initUserInfo() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoading(activity.getString(R.string.loading_data));
            fetchRemoteUserInfo(false, true);
        } else {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info_detail", Context.MODE_PRIVATE);
            String userInfo = sharedPreferences.getString("user_info_detail_string", "");
            if (!TextUtils.isEmpty(userInfo)) {
                Gson gson = new Gson();
                personalInfo = gson.fromJson(userInfo, PersonalInfo.class);
                // The cached profile's master id is used as the user id passed on by the avatar
                // and circle rows.
                userId = personalInfo.getMasterId();
                loadAvatar(avatarView, personalInfo.getAvatar());
                setTextOrEmpty(usernameView, personalInfo.getRealname());
                rootView.findViewById(R.id.mine_erweima).setOnClickListener(this);
            } else {
                AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.connect_network), 1.0);
                // With neither network nor cache the user is warned, then message 3 is posted to
                // the handler after 1.5 seconds.
                handler.sendEmptyMessageDelayed(3, 1500);
            }
        }
    }

    /**
     * Quietly returns when either the token or the stored user id is missing; otherwise both flags
     * are handed to PersonalInfoCallback with the reply.
     */
    private void fetchRemoteUserInfo(final boolean shouldSaveInfo, final boolean shouldShowLoading) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            SharedPreferences preferences = activity.getSharedPreferences(
                    "user_info", Activity.MODE_PRIVATE);
            String file_token = preferences.getString("access_token", "");
            String userId = preferences.getString("userid", "");
            if (TextUtils.isEmpty(file_token) || TextUtils.isEmpty(userId)) {
                return;
            }
            RequestParams params = new RequestParams();
            // The local userId shadows the field, so the field is assigned explicitly before the
            // request is sent.
            this.userId = userId;
            params.put("userid", userId);
            params.put("access_token", file_token);
            HttpHelper.request(HttpMethod.GET, activity,
                    "https://api.app.example/v6_app/user/info", params,
                    new PersonalInfoCallback(this, shouldSaveInfo, shouldShowLoading));
        } else if (shouldShowLoading) {
            AppUtils.showWarningSnackbarTimed(activity,
                    activity.getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Updates the master sign and badge for the fetched type, then copies the profile into
     * "user_info" and broadcasts "auth_change_success".
     */
    void saveUserInfo(final PersonalInfo personalInfo) {
        // A missing or non-master type hides both master marks; for masters an empty status leaves
        // the previous status look in place.
        if (TextUtils.isEmpty(personalInfo.getType()) || !personalInfo.getType().equals("master")) {
            masterSignImage.setVisibility(View.GONE);
            masterStatusBadge.setVisibility(View.GONE);
        } else {
            String verify_status = personalInfo.getVerify_status();
            masterSignImage.setVisibility(View.VISIBLE);
            masterStatusBadge.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(verify_status)) {
                applyVerifyStatus(verify_status);
            }
        }
        SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Several values are written under two keys (userid and masterId, templeid and templeId,
        // realname and masterName), so code reading either spelling gets the same value.
        editor.putString("userid", personalInfo.getMasterId());
        editor.putString("masterId", personalInfo.getMasterId());
        editor.putString("templeid", personalInfo.getTempleId());
        editor.putString("templeId", personalInfo.getTempleId());
        editor.putString("realname", personalInfo.getRealname());
        editor.putString("masterName", personalInfo.getRealname());
        editor.putString("username", personalInfo.getUserName());
        editor.putString("templeName", personalInfo.getTempleName());
        editor.putString("homeimg", personalInfo.getHomeimg());
        editor.putString("templeType", personalInfo.getTempleType());
        editor.putString("avatar", personalInfo.getAvatar());
        editor.putString("voicetitle", personalInfo.getVoicetitle());
        editor.putString("wit_num", personalInfo.getWit_num());
        editor.putString("type", personalInfo.getType());
        editor.putString("level", personalInfo.getLevel());
        editor.putString("verify_id", personalInfo.getVerify_id());
        editor.putString("role", personalInfo.getRole());
        editor.putString("paypassword", personalInfo.getPaypassword());
        editor.putString("verified", personalInfo.getVerified());
        editor.putString("managePermits", personalInfo.getManagePermits());
        editor.putString("editPermits", personalInfo.getEditPermits());
        editor.putString("qfPermits", personalInfo.getQfPermits());
        editor.putString("financePermits", personalInfo.getFinancePermits());
        editor.putString("userPermits", personalInfo.getUserPermits());
        editor.putString("giftPermits", personalInfo.getGiftPermits());
        editor.putString("tabletPermits", personalInfo.getTabletPermits());
        editor.putString("candlePermits", personalInfo.getCandlePermits());
        editor.putString("boxPermits", personalInfo.getBoxPermits());
        editor.putString("timelinePermits", personalInfo.getTimelinePermits());
        editor.putString("zhongchouPermits", personalInfo.getZhongchouPermits());
        editor.putString("volunteerPermits", personalInfo.getVolunteerPermits());
        editor.putString("activityPermits", personalInfo.getActivityPermits());
        editor.putString("newsPermits", personalInfo.getNewsPermits());
        editor.putString("voicePermits", personalInfo.getVoicePermits());
        editor.putString("dadeshuoPermits", personalInfo.getDadeshuoPermits());
        editor.putString("donationPermits", personalInfo.getDonationPermits());
        editor.putString("closed", personalInfo.getClosed());
        editor.putString("isClosed", personalInfo.getIsClosed());
        editor.putString("isVisible", personalInfo.getIsVisible());
        editor.putString("verify_status", personalInfo.getVerify_status());
        editor.putString("verify_status_t", personalInfo.getVerify_status_t());
        editor.putString("verify_bank_status", personalInfo.getVerify_status_t());
        editor.putString("phone", personalInfo.getPhone());
        editor.putString("unionid", personalInfo.getUnionid());
        editor.putString("openid", personalInfo.getOpenid());
        editor.putString("bind_status_facebook", personalInfo.getBind_status_facebook());
        editor.putString("bind_status_twitter", personalInfo.getBind_status_twitter());
        editor.putString("bind_status_line", personalInfo.getBind_status_line());
        // commit writes synchronously before the broadcast below, so receivers that read
        // "user_info" on that broadcast already see the new values.
        editor.commit();
        activity.sendBroadcast(new Intent("auth_change_success"));
    }

    /**
     * Listens for seven actions on the hosting activity; the receiver is registered here once per
     * view creation and released in onDestroyView.
     */
    private void registerStatusReceiver() {
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tiwen");
        filter.addAction("auth_change");
        filter.addAction("masterauthentic");
        filter.addAction("changeNiceBroadcast");
        filter.addAction("changeAvatarImageBroadcast");
        filter.addAction("changeMaserNumber");
        filter.addAction("userVerifyStatusMidify");
        activity.registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // Unregisters against the same activity it was registered with, so a later view creation
        // does not leave a second live receiver.
        super.onDestroyView();
        if (statusReceiver != null) {
            activity.unregisterReceiver(statusReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing that onResume opened under the same class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Being a non-static inner class, it can call the fragment's fetch and repaint methods
     * directly.
     */
    private class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored before any string comparison is made.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("masterauthentic")) {
                // After an authentication event the profile is refetched, saved and shown with
                // loading; the auth_change case below saves without the loading indicator.
                fetchRemoteUserInfo(true, true);
            } else if (action.equals("changeNiceBroadcast")) {
                SharedPreferences sp = context.getSharedPreferences(
                        "user_info", Activity.MODE_PRIVATE);
                String nickName = sp.getString("realname", "");
                setTextOrEmpty(usernameView, nickName);
            } else if (action.equals("changeAvatarImageBroadcast")) {
                SharedPreferences sp = context.getSharedPreferences(
                        "user_info", Activity.MODE_PRIVATE);
                String avatarUrl = sp.getString("avatar", "");
                loadAvatar(avatarView, avatarUrl);
            } else if (action.equals("auth_change")) {
                fetchRemoteUserInfo(true, false);
            } else if (action.equals("changeMaserNumber")) {
                fetchUserInfo();
            } else if (action.equals("userVerifyStatusMidify")) {
                // Clears the one-shot authentication flag first, so the next tap on the
                // authentication row takes the status-based path instead of a dialog.
                SharedPrefsUtils.putPreference(context, "masterauthentic", "", "share_data");
                refreshVerifyStatus();
            }
        }

    }
}
