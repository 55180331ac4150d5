/*
 * Shows the detail page for one temple activity or volunteer item, chosen by the "id" and "type"
 * intent extras. initPage reads the extras, binds the views and then requests the detail;
 * exerciseInfo holds the loaded item and must be set before showDetail, showParticipants and most
 * click handlers run. Sign-up, cancel, like, comment and donation actions each check the network,
 * read the access token from the "user_info" preferences and send a request whose response goes to
 * its own callback object. WeChat pay outcomes arrive in onResult, which reloads the detail, and
 * long-pressed web images go through onBitmapReady for save and QR options.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.CommentListAdapter;
import com.seltaria.androidapp.adapter.ExerciseImageAdapter;
import com.seltaria.androidapp.bean.discovery.ExerciseAndVolunteerDetailsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.emoji.FaceFragment;
import com.seltaria.androidapp.emoji.EmojiFace;
import com.seltaria.androidapp.manager.FullyGridLayoutManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CustomViewPager;
import com.seltaria.androidapp.view.shinebutton.ShineButton;
import com.seltaria.androidapp.view.webkit.CustomWebView;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own listener for clicks, touches on the comment box, pay results, comment
 * deletion, emoji selection, slider taps and web view image callbacks, so all of these events end
 * up in methods of this class.
 */
public class DiscoverExerciseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        WxPayHelper.ResultListener, CommentListAdapter.OnCommentDeleteListener, FaceFragment.FaceSelectListener,
        CustomViewPager.OnSingleTouchListener, CustomWebView.ImageClickCallBack, CustomWebView.BitmapCallBack {
    LinearLayout emojiLayout;
    private ImageView allCommentsView;
    private ImageView shareView;
    LinearLayout allCommentsLayout;
    LinearLayout aboveCommentLayout;
    XScrollView scrollView;
    CommentListAdapter commentAdapter;
    TextView commentsNumView;
    TextView commentNumText;
    CustomViewPager viewPager;
    TextView likeCountView;
    /**
     * True while the emoji panel is open; hideCommentInput, the closing branch of toggleFace and
     * onTouch set it back to false when they hide the panel.
     */
    boolean isEmojiShown;
    private TextView sendCommentView;
    ImageView faceView;
    EditText commentEdit;
    LinearLayout faceLayout;
    private LinearLayout addCommentLayout;
    private InputMethodManager inputMethodManager;
    private RelativeLayout rootView;
    /**
     * Next comment page to request: loadComments sends the current value and then increments it,
     * so the first call sends 1 and leaves 2. onDeleteComment resets it to 1.
     */
    int commentPage = 1;
    /**
     * While true, loadComments skips the loading message; initPage sets it to true on every page
     * start.
     */
    boolean firstLoad = true;
    boolean needsRefresh = true;
    private String commentType;
    /**
     * The handler is built with this activity; toggleFace posts message 6 to it, and the offline
     * branches post message 10.
     */
    Handler exerciseHandler = new ExerciseHandler(this);

    private TextView signMoreView;
    private TextView payMoreView;
    private View backView;
    private TextView signButton;
    private RecyclerView commentList;
    private RecyclerView signManList;
    private RecyclerView payManList;

    private ProgressBar progressBar;
    private String id;

    /**
     * Assigned to this in initPage; network checks, requests and snackbars all pass it, so it is
     * null until initPage runs.
     */
    Context context;
    /**
     * Derived from getRegist in showDetail; onClick uses it to choose between the sign-up dialog
     * and the cancel flows.
     */
    private boolean isRegistered;
    RelativeLayout signParent;
    CustomWebView webView;
    private Dialog signDialog;
    private Dialog cancelSignDialog;
    private EditText nameEdit;
    private EditText phoneEdit;
    private ImageView dialogCloseView;
    private TextView dialogConfirmView;
    private TextView dialogTitleView;
    private TextView dialogCostView;
    String templeId;
    /**
     * Set by showDetail to true when the money value parses to non-zero; a registered user with a
     * cost gets a confirmation dialog before cancelling, while a free registration cancels at
     * once.
     */
    private boolean hasCost;
    private boolean isVolunteer;

    /**
     * Null until the detail response is stored; onActivityResult checks for null, but showDetail,
     * showParticipants and the click handlers expect it to be set already.
     */
    ExerciseAndVolunteerDetailsInfo.TempleListBean exerciseInfo;
    XRefreshView refreshView;
    /**
     * Request code for the volunteer info screen; onActivityResult reloads the detail when that
     * screen returns result code 10.
     */
    private final int requestCode = 1;
    private ImageView payView;
    private ShineButton zanButton;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_discover_exercise);
        firstLoad = true;
        // context must be set before loadDetail, which passes it to the network check and to the
        // request.
        context = this;
        readIntentExtras();
        findViews();
        initTitle();
        loadDetail(false);
    }

    /**
     * Sets the header title and the content heading to the same string for the item type; the
     * title view also gets a click listener that scrolls the page back to the top.
     */
    private void initTitle() {
        TextView titleView = (TextView) findViewById(R.id.head_exercise_name);
        titleView.setOnClickListener(this);
        TextView contentView = (TextView) findViewById(R.id.discovery_exercise_content);
        if (isVolunteer) {
            titleView.setText(getString(R.string.volunteer_detail));
            contentView.setText(getString(R.string.volunteer_detail));
        } else {
            titleView.setText(getString(R.string.activity_detail));
            contentView.setText(getString(R.string.activity_detail));
        }

    }

    /**
     * The raw "type" extra, which may be null; it is sent unchanged in the detail, like and cancel
     * requests and built into the web and share paths, unlike commentType, which is always one of
     * two values.
     */
    private String intentType;

    /**
     * This reads the item id and type from the intent. It must run before findViews, because the
     * comment adapter is created with commentType. Any type other than "activity", including null,
     * is treated as volunteer.
     */
    private void readIntentExtras() {
        id = getIntent().getStringExtra("id");
        intentType = getIntent().getStringExtra("type");

        if ("activity".equals(intentType)) {
            isVolunteer = false;
            commentType = "activity";
        } else {
            isVolunteer = true;
            commentType = "volunteer";
        }

    }

    /**
     * When offline this warns, posts message 10 and sends nothing. Otherwise it sends a GET with
     * token, user id, item id and raw type, and isRefresh is passed on to ExerciseDetailCallback.
     */
    void loadDetail(final boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, this.getString(R.string.connect_network), 1.0);
            exerciseHandler.sendEmptyMessage(10);
            return;
        }

        // A missing token or user id is sent as an empty string, because "" is the default here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", "");
        String userId = sharedPreferences.getString("userid", "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", accessToken);
        requestParams.put("userid", userId);
        requestParams.put("id", id);
        requestParams.put("type", intentType);
        HttpHelper.request(HttpMethod.GET, context,
                "https://api.server.example/v3_user/temple/activity_volunteer_detail", requestParams,
                new ExerciseDetailCallback(this, isRefresh));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == 10) {
            loadDetail(false);
        } else if (requestCode == 11 && resultCode == 10) {
            // A missing extra gives -1, so it fails the minimum check below just like a too-small
            // amount.
            double donation = data.getDoubleExtra("donation", -1);
            // Amounts under 0.01, such as 0.005 or the -1 default, show the donation tips and
            // start no payment.
            if (donation < 0.01) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.donation_tips), 1.0);
            } else if (exerciseInfo != null) {
                // Volunteer items donate against the volunteer id and activities against the
                // activity id; getTypeString supplies the matching type so donateByType picks the
                // right payment call.
                if (isVolunteer) {
                    donateByType(exerciseInfo.getTempleid(), exerciseInfo.getVolunteerID(),
                            getTypeString(),donation);
                } else {
                    donateByType(exerciseInfo.getTempleid(), exerciseInfo.getActivityID(),
                            getTypeString(),donation);
                }
            }
        }
    }

    /**
     * Fills the two horizontal avatar lists. Going by the code, payManList receives the payment
     * list and signManList the register list, whatever the local variable names say.
     */
    final void showParticipants() {
        List<ExerciseAndVolunteerDetailsInfo.ImageListBean> signImages = new ArrayList<>();
        signImages.clear();
        signImages.addAll(exerciseInfo.getPayment_list());
        List<ExerciseAndVolunteerDetailsInfo.ImageListBean> payImages = new ArrayList<>();
        payImages.clear();
        payImages.addAll(exerciseInfo.getRegister_list());
        ExerciseImageAdapter signImageAdapter = new ExerciseImageAdapter(context, signImages);
        payManList.setAdapter(signImageAdapter);
        ExerciseImageAdapter payImageAdapter = new ExerciseImageAdapter(context, payImages);
        signManList.setAdapter(payImageAdapter);
        // The "more" link appears only for counts above 5: a register count of "6" shows it, "5"
        // hides it. The payment count works the same way below.
        if (AppUtils.parseIntSafe(exerciseInfo.getRegister_count()) > 5) {
            signMoreView.setVisibility(View.VISIBLE);
        } else {
            signMoreView.setVisibility(View.GONE);
        }

        if (AppUtils.parseIntSafe(exerciseInfo.getPayment_count()) > 5) {
            payMoreView.setVisibility(View.VISIBLE);
        } else {
            payMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the whole page from exerciseInfo. It sets hasCost, isRegistered and templeId, which
     * onClick and the sign-up flow later read, enables the share views that findViews disabled,
     * and loads the web description.
     */
    final void showDetail() {
        if (AppUtils.parseDoubleSafe(exerciseInfo.getMoney()) == 0) {
            ((TextView) findViewById(R.id.discovery_exercise_cost)).setText(getString(R.string.exercise_not_cost));
            hasCost = false;
        } else {
            ((TextView) findViewById(R.id.discovery_exercise_cost)).setText(getString(R.string.exercise_cost, exerciseInfo.getMoney()));
            hasCost = true;
        }

        // The item is full once the registered count reaches capacity: 20 of 20 is full, 19 of 20
        // is not.
        boolean isFull = AppUtils.parseIntSafe(exerciseInfo.getRegister_count()) >= AppUtils.parseIntSafe(exerciseInfo.getCapacity());
        // Only the exact value "0" counts as not registered; any other value counts as registered.
        if (exerciseInfo.getRegist().equals("0")) {
            isRegistered = false;
        } else {
            isRegistered = true;
        }
        // Button states: registered with cost is disabled as already signed up; registered and
        // free is enabled as cancel; unregistered and not full is enabled as sign up; unregistered
        // and full is disabled as filled.
        if (isRegistered) {
            if (hasCost) {
                signButton.setEnabled(false);
                signButton.setText(getString(R.string.has_sign_up));
            } else {
                signButton.setEnabled(true);
                signButton.setText(getString(R.string.cancel_sign_up));
            }
        } else if (!isFull) {
            signButton.setEnabled(true);
            signButton.setText(getString(R.string.sign_up));
        } else {
            signButton.setEnabled(false);
            signButton.setText(getString(R.string.sign_up_filled));
        }
        // End time is in seconds, so it is multiplied by 1000 to compare with milliseconds. A past
        // end time overrides every state set above. Start and end times below use the same
        // conversion before formatDate.
        if (System.currentTimeMillis() > AppUtils.parseLongSafe(exerciseInfo.getEndtime()) * 1000) {
            signButton.setEnabled(false);
            signButton.setText(getString(R.string.sign_up_ended));
        }
        findViewById(R.id.discovery_volunteer_zan).setOnClickListener(this);
        zanButton = (ShineButton) findViewById(R.id.discovery_exercise_zan);
        // The shine button itself stays disabled; likes are triggered through the
        // discovery_volunteer_zan view, which animates it.
        zanButton.setEnabled(false);
        templeId = exerciseInfo.getTempleid();
        // The page URL is built from the web base, temple id, item id, a literal "1" and the raw
        // type.
        String url = ApiConfig.WEB_BASE_URL + "activity/id/" + templeId + "/" + id + "/1/" + intentType;
        setupWebView(webView, url);
        webView.loadUrl(url);
        webView.setWebViewClient(new ExerciseWebViewClient(this, url));
        // dialogLayout was made visible in findViews and is hidden here once the detail has been
        // shown.
        dialogLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.discovery_exercise_title)).setText(exerciseInfo.getTitle());
        ((TextView) findViewById(R.id.discovery_exercise_jiao)).setText(exerciseInfo.getViews());
        likeCountView.setText(exerciseInfo.getLike());
        TextView templeView = (TextView) findViewById(R.id.discovery_exercise_temple);
        templeView.setOnClickListener(this);
        templeView.setText(getString(R.string.temple_name, exerciseInfo.getTemplename()));
        ((TextView) findViewById(R.id.discovery_exercise_date)).setText(getString(R.string.activity_date,
                formatDate(AppUtils.parseLongSafe(exerciseInfo.getStarttime()) * 1000, "yyyy-MM-dd"),
                formatDate(AppUtils.parseLongSafe(exerciseInfo.getEndtime()) * 1000, "yyyy-MM-dd")));
        ((TextView) findViewById(R.id.discovery_exercise_time)).setText(getString(R.string.activity_time,
                formatDate(AppUtils.parseLongSafe(exerciseInfo.getStarttime()) * 1000, "HH:mm:ss"),
                formatDate(AppUtils.parseLongSafe(exerciseInfo.getEndtime()) * 1000, "HH:mm:ss")));
        TextView addressView = (TextView) findViewById(R.id.discovery_exercise_address);
        addressView.setOnClickListener(this);
        addressView.setText(getString(R.string.address, exerciseInfo.getLocation()));
        findViewById(R.id.discovery_exercise_share).setEnabled(true);
        shareView.setEnabled(true);

        // The formatted count strings get their number parts colored #fe5c5c by SpanHighlighter.
        String sign = context.getString(R.string.sign_up_, exerciseInfo.getRegister_count());
        String pay = context.getString(R.string.has_suixi, exerciseInfo.getPayment_count());
        ((TextView) findViewById(R.id.discovery_exercise_signup)).setText(SpanHighlighter.highlight(sign, "#fe5c5c", new String[]{exerciseInfo.getRegister_count()}));
        ((TextView) findViewById(R.id.discovery_exercise_zannum)).setText(SpanHighlighter.highlight(pay, "#fe5c5c", new String[]{exerciseInfo.getPayment_count()}));
        ((TextView) findViewById(R.id.discovery_exercise_signnuam)).setText(exerciseInfo.getRegister_count() + "");
        ((TextView) findViewById(R.id.discovery_exercise_num)).setText(getString(R.string.person_capacity, exerciseInfo.getCapacity()));
        // Capacity sets the bar's maximum and the registered count its progress, so 12 registered
        // of 40 fills 12/40 of the bar.
        progressBar.setMax(AppUtils.parseIntSafe(exerciseInfo.getCapacity()));
        progressBar.setProgress(AppUtils.parseIntSafe(exerciseInfo.getRegister_count()));
        // Each avatar list is hidden when its count is zero.
        if (AppUtils.parseIntSafe(exerciseInfo.getRegister_count()) == 0) {
            signManList.setVisibility(View.GONE);
        } else {
            signManList.setVisibility(View.VISIBLE);
        }
        if (AppUtils.parseIntSafe(exerciseInfo.getPayment_count()) == 0) {
            payManList.setVisibility(View.GONE);
        } else {
            payManList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone; a new
     * formatter is created on each call.
     */
    private String formatDate(long time, String formatter) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String format = simpleDateFormat.format(new Date(time));
        return format;
    }

    /**
     * These views are bound before initTitle and the first detail request. The request callbacks
     * later write into them.
     */
    private void findViews() {
        // This registers the activity as the pay result listener, so sign-up results arrive in
        // onResult. onDestroy clears the listener the same way.
        WxPayHelper payHelper = new WxPayHelper();
        payHelper.setResultListener(DiscoverExerciseActivity.this);
        // Stays visible until showDetail hides it.
        dialogLayout.setVisibility(View.VISIBLE);
        inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        scrollView = (XScrollView) findViewById(R.id.root_scroll_activity);
        aboveCommentLayout = (LinearLayout) findViewById(R.id.ll_above_comment);
        allCommentsLayout = (LinearLayout) findViewById(R.id.ll_all_comments);
        likeCountView = (TextView) findViewById(R.id.discovery_exercise_dianzan);
        viewPager = (CustomViewPager) findViewById(R.id.discovery_exercise_viewpage);
        progressBar = (ProgressBar) findViewById(R.id.discovery_exercise_progress);
        payView = (ImageView) findViewById(R.id.discovery_pay);
        payView.setOnClickListener(this);
        findViewById(R.id.discovery_pay_img).setOnClickListener(this);

        viewPager.setOnSingleTouchListener(this);
        backView = findViewById(R.id.discovery_exercise_back);
        backView.setOnClickListener(this);
        signMoreView = (TextView) findViewById(R.id.signbtn);
        payMoreView = (TextView) findViewById(R.id.paymanbtn);

        signMoreView.setOnClickListener(this);
        payMoreView.setOnClickListener(this);
        findViewById(R.id.discovery_exercise_share).setOnClickListener(this);
        // The share entry stays disabled until showDetail enables it, so it cannot be tapped while
        // exerciseInfo is still null.
        findViewById(R.id.discovery_exercise_share).setEnabled(false);
        signButton = (TextView) findViewById(R.id.discovery_exercise_sign);
        signParent = (RelativeLayout) findViewById(R.id.sign_parent);
        rootView = (RelativeLayout) findViewById(R.id.root_view);


        // Disabled until showDetail sets the real sign-up state.
        signButton.setEnabled(false);
        signButton.setOnClickListener(this);

        webView = (CustomWebView) findViewById(R.id.discovery_exercise_web);
        webView.setOnLongClickCallBack(this);
        webView.setOnClickCallBack(this);
        signManList = (RecyclerView) findViewById(R.id.discovery_exercise_signman);
        payManList = (RecyclerView) findViewById(R.id.discovery_exercise_payman);
        commentList = (RecyclerView) findViewById(R.id.rv_view_comment);
        commentList.setHasFixedSize(true);
        commentList.setNestedScrollingEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentListAdapter(context, commentType);
        commentAdapter.setListener(this);
        commentList.setAdapter(commentAdapter);
        addCommentLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        faceLayout = (LinearLayout) findViewById(R.id.v_face_ll);
        faceView = (ImageView) findViewById(R.id.v_face);
        commentEdit = (EditText) findViewById(R.id.et_add_comment);
        // The text watcher is given the activity itself.
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        sendCommentView = (TextView) findViewById(R.id.tv_send_comment);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_ll);

        addCommentLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        // Touches on the comment box go to onTouch, which closes the emoji panel.
        commentEdit.setOnTouchListener(this);
        sendCommentView.setOnClickListener(this);
        allCommentsView = (ImageView) findViewById(R.id.all_comments);
        shareView = (ImageView) findViewById(R.id.share_activity);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num_text);
        commentsNumView = (TextView) findViewById(R.id.comments_num);
        allCommentsView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Like the other share entry, this stays disabled until showDetail enables it.
        shareView.setEnabled(false);

        signManList.setHasFixedSize(true);
        payManList.setHasFixedSize(true);
        // Both avatar lists use a single-row horizontal grid with nested scrolling turned off, as
        // commentList does.
        setupRecycler(signManList, 1, true);
        setupRecycler(payManList, 1, true);
        initRefresh();
    }

    /**
     * Enables pull-up loading and hands refresh events to an ExerciseRefreshListener that holds
     * this activity.
     */
    private void initRefresh() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new ExerciseRefreshListener(this));
    }

    /**
     * columnCount becomes the span count and the flag picks the orientation; both calls in
     * findViews pass 1 and true.
     */
    private void setupRecycler(RecyclerView recyclerView, int columnCount, boolean isHorizontal) {
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, columnCount);
        if (isHorizontal) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_exercise_back:
                finish();
                break;
            case R.id.discovery_volunteer_zan:
                // The like trigger and count are disabled and the shine animation plays before the
                // request is sent; offline, likeActivity only warns, and these views stay
                // disabled.
                view.setEnabled(false);
                likeCountView.setEnabled(false);
                zanButton.showAnimation();
                zanButton.setChecked(true);
                likeActivity();
                break;
            // Both "more" links open the same list screen; the "signorpay" extra ("sign" or "pay")
            // selects which list it shows.
            case R.id.signbtn:
                Intent intent = new Intent(this, SignAndPayManActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", intentType);
                intent.putExtra("signorpay", "sign");
                startActivity(intent);
                break;
            case R.id.paymanbtn:
                Intent intent1 = new Intent(this, SignAndPayManActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("type", intentType);
                intent1.putExtra("signorpay", "pay");
                startActivity(intent1);
                break;
            // Unregistered opens the sign-up dialog; registered with a cost asks for confirmation
            // first; registered and free cancels at once.
            case R.id.discovery_exercise_sign:
                if (!isRegistered) {
                    showSignDialog();
                } else {
                    if (hasCost) {
                        showCancelSignDialog();
                    } else {
                        cancelSign();
                    }
                }
                break;
            case R.id.sign_cancel:
                signDialog.dismiss();
                break;
            // Both fields must be non-empty after trimming and the phone must pass isValidPhone;
            // otherwise a toast appears and the dialog stays open.
            case R.id.sign_confirm:
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, getString(R.string.complete_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isValidPhone(phone)) {
                    Toast.makeText(this, getString(R.string.wrong_phone_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                signDialog.dismiss();
                // Volunteers go on to an info screen started with requestCode; activities submit
                // directly through WxPayHelper, whose outcome arrives in onResult.
                if (isVolunteer) {
                    Intent intent5 = new Intent(this, DiscoveryVolunteerInfoActivity.class);
                    intent5.putExtra("name", name);
                    intent5.putExtra("phone", phone);
                    intent5.putExtra("volunteerid", exerciseInfo.getVolunteerID());
                    startActivityForResult(intent5, requestCode);
                } else {
                    // Only the free path checks the network here before submitting with amount 0.
                    if (AppUtils.parseDoubleSafe(exerciseInfo.getMoney()) == 0) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                            return;
                        } else {
                            WxPayHelper.submitApplication(context, templeId, "activity_register", 0, exerciseInfo.getActivityID(), name, phone);
                        }
                    } else {
                        WxPayHelper.submitApplication(context, templeId, "activity_register",
                                AppUtils.parseDoubleSafe(exerciseInfo.getMoney()), exerciseInfo.getActivityID(), name, phone);
                    }
                }
                break;

            // Both pay views open the amount screen with request code 11, which onActivityResult
            // turns into a donation.
            case R.id.discovery_pay_img:
            case R.id.discovery_pay:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent intent5 = new Intent(this, DonationNumActivity.class);
                    intent5.putExtra("title", getString(R.string.suixi));
                    startActivityForResult(intent5, 11);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
                }
                break;

            // Empty temple ids and one fixed id are skipped; otherwise the temple type "0", "1" or
            // "2" picks one of three screens, and any other type does nothing.
            case R.id.discovery_exercise_temple:
                if(!TextUtils.isEmpty(exerciseInfo.getTempleid()) && !"804".equals(exerciseInfo.getTempleid())){
                    if("0".equals(exerciseInfo.getTempleType())){
                        Intent templeIntent = new Intent(this, TempleDetailInfoActivity.class);
                        templeIntent.putExtra("templeid", exerciseInfo.getTempleid());
                        startActivity(templeIntent);
                    }else if("1".equals(exerciseInfo.getTempleType())){
                        Intent templeIntent = new Intent(this, BigTempleActivity.class);
                        templeIntent.putExtra("templeid", exerciseInfo.getTempleid());
                        startActivity(templeIntent);
                    }else if("2".equals(exerciseInfo.getTempleType())){
                        Intent templeIntent = new Intent(this, ChannelActivity.class);
                        templeIntent.putExtra("templeid", exerciseInfo.getTempleid());
                        startActivity(templeIntent);
                    }
                }
                break;
            // A default placed before later cases is legal in Java; those cases still match by id.
            default:
                break;
            // Latitude and longitude are parsed to doubles, and the map title depends on the item
            // type.
            case R.id.discovery_exercise_address:
                Intent intent4 = new Intent();
                intent4.putExtra("content", exerciseInfo.getLocation());
                intent4.putExtra("lat", AppUtils.parseDoubleSafe(exerciseInfo.getLat()));
                intent4.putExtra("lng", AppUtils.parseDoubleSafe(exerciseInfo.getLng()));
                intent4.putExtra("title", isVolunteer ? getString(R.string.volunteer_address) :
                        getString(R.string.activity_address));
                AppUtils.startMapActivity(context, intent4);
                break;
            // Scrolls to the height of the content above the comments, swaps the sign-up bar for
            // the comment bar, focuses the input and toggles the soft keyboard.
            case R.id.all_comments:
                int y = aboveCommentLayout.getHeight();
                scrollView.scrollTo(0, y);
                signParent.setVisibility(View.GONE);
                addCommentLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                InputMethodManager inputManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.share_activity:
                // The share title has the form 【type label】title - temple name, and the shared
                // path is "user/<type>/id/<id>".
                String title = "【" + (isVolunteer ? getString(R.string.volunteer_sign_up) : getString(R.string.activity_sign_up)) + "】" + exerciseInfo.getTitle()
                        + " - " + exerciseInfo.getTemplename();
                ShareUtils.shareFullContent(this, title,
                        exerciseInfo.getDescription(), exerciseInfo.getImg(), "user/" + intentType + "/id/" + id, isVolunteer ? "volunteer" : "activity", id);
                break;
            case R.id.tv_send_comment:
                sendComment();
                break;
            case R.id.head_exercise_name:
                if(scrollView != null){
                    scrollView.scrollTo(0,0);
                }
                break;
            case R.id.ll_add_comment:
                hideCommentInput(view);
                break;
            case R.id.v_face_ll:
                toggleFace(view);
                break;
            case R.id.discovery_exercise_share:
                // title was declared in the share_activity case; all cases of a switch share one
                // scope, so this assigns that same variable.
                title = "【" + (isVolunteer ? getString(R.string.volunteer_sign_up) : getString(R.string.activity_sign_up)) + "】" + exerciseInfo.getTitle()
                        + " - " + exerciseInfo.getTemplename();
                ShareUtils.shareFullContent(this, title,
                        exerciseInfo.getDescription(), exerciseInfo.getImg(), "user/" + intentType + "/id/" + id, isVolunteer ? "volunteer" : "activity", id);
                break;

            case R.id.cancel_sign_cancel:
                cancelSignDialog.dismiss();
                break;
            // The cancel request goes out before the dialog is dismissed.
            case R.id.cancel_sign_confirm:
                cancelSign();
                cancelSignDialog.dismiss();
                break;
        }
    }

    /**
     * Resets the face icon and emoji panel and swaps the comment bar back to the sign-up bar; the
     * keyboard is hidden only when a view is given and the input method is active.
     */
    private void hideCommentInput(View view) {
        if (view != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        faceView.setImageResource(R.mipmap.default_face);
        emojiLayout.setVisibility(View.GONE);
        isEmojiShown = false;
        addCommentLayout.setVisibility(View.GONE);
        signParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteSelected() {
        deleteEmoji();
    }

    @Override
    public void onFaceSelected(EmojiFace face) {
        insertEmoji(face);
    }

    /**
     * A trailing "]" is treated as the end of a token that starts at the last "[", so "ab[xy]"
     * becomes "ab". Without a "[", or for any other last character, one DEL key press removes a
     * single character.
     */
    private void deleteEmoji() {
        String content = commentEdit.getText().toString();
        if (!content.isEmpty()) {
            String lastToken = content.substring(content.length() - 1, content.length
                    ());
            if ("]".equals(lastToken)) {
                int start = content.lastIndexOf("[");
                if (start == -1) {
                    KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, delete);
                    // Each deletion path re-renders the text so the remaining tokens still display
                    // as emoji.
                    updateEmojiText();
                } else {
                    Editable text = commentEdit.getText();
                    text.delete(start, content.length());
                    updateEmojiText();
                }
            } else {
                //other character
                KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, delete);
                updateEmojiText();
            }

        }
    }

    /**
     * Inserts the face label at the cursor, or appends it when there is no selection (index -1). A
     * null face inserts nothing, but the text is still re-rendered.
     */
    private void insertEmoji(EmojiFace face) {
        if (face != null) {
            int index = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();
            if (index < 0) {
                editable.append(face.getLabel());
            } else {
                editable.insert(index, face.getLabel());
            }
        }
        updateEmojiText();
    }

    private void updateEmojiText() {
        try {
            // An IOException from rendering is only logged, and the text stays as it is.
            EmojiUtils.showEmojiText(commentEdit, commentEdit.getText().toString(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening does not show the panel here: it posts message 6 to exerciseHandler after 300 ms and
     * hides the keyboard, and with a null view nothing happens. Closing hides the panel and
     * toggles the keyboard back.
     */
    private void toggleFace(View view) {
        if (!isEmojiShown) {
            if (view != null) {
                exerciseHandler.sendEmptyMessageDelayed(6, 300);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } else {
            faceView.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            isEmojiShown = false;
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * Empty or whitespace-only input shows a warning and keeps the comment bar open. Otherwise the
     * comment is sent and the input is cleared straight away, before the server answers.
     */
    private void sendComment() {
        KeyboardUtils.hideSoftInputFromActivity(this);
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.comment_content_is_empty), 1.0);
        } else {
            postComment(content);
            commentEdit.setText("");
            faceView.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            addCommentLayout.setVisibility(View.GONE);
            signParent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Offline posts message 10; otherwise it POSTs the token, the item id as "activityid", the
     * content and commentType, and ExerciseReplyCallback handles the reply.
     */
    private void postComment(String content) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
            exerciseHandler.sendEmptyMessage(10);
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = share.getString("access_token", "");
            RequestParams requestParams = new RequestParams();
            requestParams.put("access_token", accessToken);
            requestParams.put("activityid", id);
            requestParams.put("content", content);
            requestParams.put("type", commentType);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.server.example/v6_service/user/add_activity_comment", requestParams,
                    new ExerciseReplyCallback(this));
        }
    }

    /**
     * Requests 10 comments per page, using the page number and then incrementing it, so the third
     * call in a row sends page 3.
     */
    final void loadComments() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, this.getString(R.string.connect_network), 1.0);
            exerciseHandler.sendEmptyMessage(10);
            return;
        }
        if (!firstLoad) {
            showLoadingMessage(getString(R.string.loading_data));
        }
        SharedPreferences share = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String accessToken = share.getString("access_token", "");

        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", accessToken);
        requestParams.put("activityid", id);
        requestParams.put("page", commentPage++);
        requestParams.put("limit", 10);
        requestParams.put("type", commentType);
        HttpHelper.request(HttpMethod.POST, context,
                "https://api.server.example/v6_service/user/show_activity_comment", requestParams,
                new ExerciseCommentCallback(this));

    }

    @Override
    public void onDeleteComment(String where, int position) {
        // Only "delete" reloads the list from page 1 after clearing the adapter; any other value
        // is ignored.
        if (where != null && "delete".equals(where)) {
            commentPage = 1;
            commentAdapter.clearData();
            loadComments();
        }
    }

    /**
     * Sends the like with token, item id and raw type; the reply goes to ExerciseSignUpCallback.
     */
    private void likeActivity() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = share.getString("access_token", "");
            RequestParams requestParams = new RequestParams();
            requestParams.put("access_token", accessToken);
            requestParams.put("id", id);
            requestParams.put("type", intentType);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.server.example/v3_user/find/activity_volunteer_likes", requestParams,
                    new ExerciseSignUpCallback(this));
        }
    }


    /**
     * A new dialog is inflated each time; both of its buttons are handled in onClick, which
     * replaces cancelSignDialog with the latest one.
     */
    private void showCancelSignDialog() {
        View root = LayoutInflater.from(this).inflate(R.layout.cancelsign_indialog, null);
        View cancelButton = root.findViewById(R.id.cancel_sign_cancel);
        cancelButton.setOnClickListener(this);
        View confirmButton = root.findViewById(R.id.cancel_sign_confirm);
        confirmButton.setOnClickListener(this);
        cancelSignDialog = new Dialog(this, R.style.signin_dialog);
        cancelSignDialog.setContentView(root);
        cancelSignDialog.show();
    }

    /**
     * Unlike the other requests, missing preference values are read as null here rather than as
     * empty strings; ExerciseCancelSignUpCallback handles the reply.
     */
    private void cancelSign() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info", MODE_PRIVATE);
            String accessToken = share.getString("access_token", null);
            String userid = share.getString("userid", null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("access_token", accessToken);
            requestParams.put("userid", userid);
            requestParams.put("id", id);
            requestParams.put("type", intentType);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.server.example/v3_user/temple/cancel_register", requestParams,
                    new ExerciseCancelSignUpCallback(this));
        }
    }


    /**
     * onClick trims the phone before calling this, so surrounding spaces never reach the pattern.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // This accepts 11 digits that start with 1, then a digit from 3 to 9, then 9 more digits.
        // For example, "13800000000" matches.
        String format = "^1[3-9]\\d{9}$";
        return phone.matches(format);
    }

    /**
     * Prefills name and phone from preferences with the cursor at the end and focuses an empty
     * field; because the name is checked last, it takes focus when both are empty. The dialog is
     * not cancelable, so it closes only through the close icon or a valid confirm.
     */
    private void showSignDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        String realName = sharedPreferences.getString("realname", "");
        String phone = sharedPreferences.getString("phone", "");
        View root = LayoutInflater.from(this).inflate(R.layout.sign_indialog, null);
        dialogTitleView = (TextView) root.findViewById(R.id.sign_activity_title);
        dialogCostView = (TextView) root.findViewById(R.id.sign_activity_cost);
        nameEdit = (EditText) root.findViewById(R.id.sign_name);
        phoneEdit = (EditText) root.findViewById(R.id.sign_phone);
        dialogCloseView = (ImageView) root.findViewById(R.id.sign_cancel);
        dialogCloseView.setOnClickListener(this);
        dialogConfirmView = (TextView) root.findViewById(R.id.sign_confirm);
        dialogConfirmView.setOnClickListener(this);
        dialogTitleView.setText(exerciseInfo.getTitle());
        String cost;
        if (!isVolunteer) {
            dialogCostView.setText(context.getString(R.string.exersice_dialog_cost));
            if (AppUtils.parseDoubleSafe(exerciseInfo.getMoney()) == 0) {
                dialogConfirmView.setText(getString(R.string.sign_up));
                cost = getString(R.string.free);
            } else {
                dialogConfirmView.setText(getString(R.string.pay_and_sign_up));
                cost = getString(R.string.money_symbol, exerciseInfo.getMoney());
            }

            // The cost text is appended after the label in a styled span; volunteers see "next
            // step" and no cost line.
            SpannableString format = new SpannableString(cost);
            format.setSpan(new TextAppearanceSpan(context, R.style.text_style_colore1544a),
                    0, cost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogCostView.append(format);

        } else {
            dialogConfirmView.setText(getString(R.string.next_step));
            dialogCostView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        } else {
            phoneEdit.requestFocus();
        }
        if (!TextUtils.isEmpty(realName)) {
            nameEdit.setText(realName);
            nameEdit.setSelection(realName.length());
        } else {
            nameEdit.requestFocus();
        }
        signDialog = new Dialog(this, R.style.signin_dialog);
        signDialog.setCancelable(false);
        signDialog.setContentView(root);
        signDialog.show();
    }

    /**
     * Opens the image viewer unless there is exactly one slide and its path is empty; the slider
     * list is passed as an ArrayList extra along with the tapped position.
     */
    @Override
    public void onSliderClick(int position) {
        if (exerciseInfo.getSlider().size() > 1 || !TextUtils.isEmpty(exerciseInfo.getSlider().get(0))) {
            Intent intent = new Intent(context, DiscoveryExerciseVPActivity.class);
            intent.putStringArrayListExtra("ImagePath", (ArrayList<String>) exerciseInfo.getSlider());
            intent.putExtra("position", position);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.release();
        }
        if (webView != null) {
            webView.setOnLongClickCallBack(null);
            webView.setOnClickCallBack(null);
            webView.destroy();
        }
        WxPayHelper payHelper = new WxPayHelper();
        payHelper.setResultListener(null);
        HttpHelper.cancelRequests(this, true);
    }


    //捐助
    private String getTypeString() {
        // Same mapping as commentType: volunteer items give "volunteer" and all others "activity".
        return isVolunteer ? "volunteer" : "activity";
    }

    private void donateByType(String templeID, String activityID, String actvityType, double donation) {
        try {
            // The wake-up snackbar is shown first; activities then use the reward payment and
            // volunteers the order payment, and any other type starts nothing. A
            // NumberFormatException is swallowed.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.wake_up_wechat), 1.0);
            if ("activity".equals(actvityType)) {
                WxPayHelper.submitTempleReward(context, templeID, actvityType, donation, activityID);
            } else if ("volunteer".equals(actvityType)) {
                WxPayHelper.submitTempleOrder(context, templeID, actvityType, donation, activityID);
            }
        } catch (NumberFormatException e) {
            //ignore
        }
    }

    @Override
    public void onResult(WxPayHelper.ResultCode resultCode) {
        switch (resultCode) {
            case TRUE:
                AppUtils.showSuccessSnackbarTimed(context, getString(R.string.sign_up_successfully), 1.0);
                IntegralChecker checker = new IntegralChecker("join_activity",false);
                loadDetail(false);
                break;
            case FAILURE:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.sign_up_failed), 1.0);
                break;
            case FALSE:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.sign_up_filled), 1.0);
                loadDetail(false);
                break;
            case OTHER:
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.has_sign_up), 1.0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Starts page statistics under the class's simple name; onPause ends them with the same
        // name.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the result of the most recent QR decode in onBitmapReady, or null when no code was
     * found.
     */
    com.google.zxing.Result qrResult;
    /**
     * handlePermissionResult saves this field; onBitmapReady's parameter of the same name shadows
     * it and passes its own bitmap to the options listener.
     */
    Bitmap bitmap;

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        String[] items;
        if (bitmap == null) {
            items = (new String[]{getString(R.string.no_look_pic)});
        } else {
            qrResult = QrCodeDecoder.decode(bitmap);
            if (qrResult == null) {
                items = (new String[]{getString(R.string.save_picture), getString(R.string.canel_pic)});
            } else {
                items = (new String[]{getString(R.string.save_picture), getString(R.string.picture_erweima), getString(R.string.canel_pic)});
            }
        }

        OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(this, items);
        dialog.setOptionsPopupDialogListener(new ExercisePosterOptionsListener(this, bitmap)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the grant results with the "rejected" tip shown on denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context context, int requestCode,
                                        int grantResults[], String tipsString) {
        // 10001: permissions needed to save the long-pressed picture
        if (requestCode == 10001) {
            // Both the first and second results must be granted (for example [GRANTED, GRANTED])
            // to save to the save directory as "exercise.png"; a partial grant shows the denial
            // tip, and other request codes are ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                BitmapUtils.saveBitmap(bitmap, TimeUtils.getSaveDir() + "exercise.png", DiscoverExerciseActivity.this);
            } else {
                PermissionUtils.showPermissionDenied(context, tipsString);
            }
        }
    }

    @Override
    public void onImageClick(ArrayList<String> imagePath, int curIndex) {
        Intent viewpagerIntent = new Intent(this, DiscoveryExerciseVPActivity.class);
        viewpagerIntent.putExtra("ispicshibie", true);
        viewpagerIntent.putExtra("ImagePath", imagePath);
        viewpagerIntent.putExtra("position", curIndex);
        startActivity(viewpagerIntent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.et_add_comment:
                if (isEmojiShown) {
                    faceView.setImageResource(R.mipmap.default_face);
                    emojiLayout.setVisibility(View.GONE);
                    isEmojiShown = false;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }
}
