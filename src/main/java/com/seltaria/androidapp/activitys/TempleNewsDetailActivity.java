/*
 * Displays one temple news item and its comments, and lets the user favourite, share, donate to
 * and comment on it. initPage binds the views, then loadData reads the news ID from the launching
 * intent and asks for the news info using the token and user ID stored in the "user_info"
 * preferences. reloadNews loads the article into the WebView and reads templeId and
 * collectedStatus, so both fields must be set before it runs. Comments are fetched page by page
 * into a RecyclerView, with commentPage and suppressLoading shared across calls. The comment
 * panel, emoji panel and keyboard are coordinated through faceShown and a delayed Handler message.
 * Long-pressed images are checked for a QR code, and pictureBitmap keeps the image until a
 * storage-permission result arrives.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.NewsCommentListAdapter;
import com.seltaria.androidapp.bean.comment.NewsCommentInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiFace;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.emoji.FaceFragment;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.webkit.CustomWebView;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 寺院资讯详情
 */
public class TempleNewsDetailActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, NewsCommentListAdapter.CommentActionListener,
        FaceFragment.FaceSelectListener, CustomWebView.ImageClickCallBack, CustomWebView.BitmapCallBack {

    // -------------------------- 常量定义 --------------------------

    private static final String PREFS_USER_INFO = "user_info";
    /**
     * Sent as the "limit" parameter on every comment request; together with commentPage it picks
     * the slice, so page 2 asks for comments 11–20.
     */
    private static final int COMMENT_PAGE_SIZE = 10;
    /**
     * Fallback passed to getString when loadNewsInfo reads "userid" from the preferences.
     */
    private static final String DEFAULT_USER_ID = "";
    /**
     * Only permission results carrying this code are handled in handlePermissionResult; any other
     * code is ignored there.
     */
    private static final int REQUEST_PERMISSION_CODE = 10001;
    /**
     * Passed to startActivityForResult when DonationNumActivity is opened; onActivityResult
     * processes a donation only when this code and RESULT_CODE_DONATION both match.
     */
    private static final int REQUEST_CODE_DONATION = 11;
    /**
     * Result code that DonationNumActivity must return for the donation amount to be read in
     * onActivityResult.
     */
    private static final int RESULT_CODE_DONATION = 10;
    /**
     * Duration argument passed to every timed warning snackbar on this page.
     */
    private static final double SNACKBAR_DISPLAY_TIME = 1.0;
    /**
     * Message "what" that toggleFacePanel posts to faceHandler after a 300 ms delay, so the emoji
     * panel appears only after the keyboard has been asked to hide.
     */
    private static final int NEWS_WHAT_SERFACE_VISIBILITY = 1;

    // 寺庙类型
    private static final String TEMPLE_TYPE_COMMON = "0";
    /**
     * Compared with templeType in the goto_temple_btn case; "1" opens BigTempleActivity.
     */
    private static final String TEMPLE_TYPE_LARGE = "1";
    /**
     * "2" opens ChannelActivity; a templeType that matches none of the three constants makes the
     * button do nothing.
     */
    private static final String TEMPLE_TYPE_CHANNEL = "2";

    // 接口地址
    private static final String NEWS_INFO_URL = "http://api.backend.example/v3_user/temple/news_info";
    /**
     * Target of the POST request sent by collectNews.
     */
    private static final String FAVOURITE_POST = "http://api.backend.example/v3_user/user/favourite_post";
    /**
     * Target of the paged GET request sent by loadComments.
     */
    private static final String GET_COMMENTS_URL = "http://api.backend.example/v4_user/find/show_comment";
    /**
     * Target of the POST request sent by sendComment.
     */
    private static final String ADD_COMMENT_URL = "http://api.backend.example/v4_user/find/add_comment";

    // 分享类型常量
    private static final String SHARE_TYPE_NEWS = "news";

    // -------------------------- 成员变量 --------------------------

    // 寺院与资讯数据
    private String newsId;              // 资讯id
    /**
     * Used to build the article URL in loadNewsPage, to open the temple page and as the donation
     * target.
     */
    String templeId;            //寺庙ID
    String templeName;          //寺庙名称
    String templeType;
    String newsTitle;             //资讯标题
    String shareContent;        //分享内容
    String shareImageUrl;       //分享图片地址
    /**
     * reloadNews calls equals on this field, so it must be non-null before reloadNews runs.
     */
    String collectedStatus;       //收藏状态，"1"表示已收藏

    NewsCommentInfo newsCommentInfo;//资讯评论实体
    NewsCommentListAdapter commentAdapter;//评论适配器
    //上下文
    Context context;

    // UI控件引用
    private RelativeLayout rootLayout;      // 根布局
    /**
     * The title tap scrolls this view to 0, and the all-comments button scrolls it down by the
     * WebView's height.
     */
    XScrollView rootScrollView;     // 滚动容器
    private RelativeLayout backLayout;      // 返回按钮
    private RelativeLayout shareLayout;     // 分享按钮
    private ImageView collectButton;        // 收藏按钮
    ImageView donationButton;       // 捐赠按钮
    ImageView shareNewsButton;       // 分享按钮（底部）
    ImageView gotoTempleButton;         //进入寺庙按钮
    private ImageView allCommentsButton;    // 全部评论按钮
    /**
     * Tapping it shows the comment input panel and hides the favourite/donation bar.
     */
    private TextView editCommentText;      //编辑评论
    private RecyclerView commentRecyclerView;   // 评论列表容器
    CustomWebView webView;                   // WebView
    XRefreshView refreshView;                   // 刷新容器
    TextView commentCountText;            // 评论数量
    TextView commentsNumText;             // 评论数量
    // 评论输入相关控件
    private LinearLayout commentInputLayout;// 评论输入面板
    private LinearLayout faceLayout;        // 表情按钮容器
    ImageView faceButton;            // 表情按钮
    EditText commentEdit;                //评论输入框
    private TextView sendCommentText;       //发送评论
    LinearLayout emojiLayout;           //表情容器
    // 收藏和评论布局
    LinearLayout donationCollectLayout; // 收藏捐赠布局
    LinearLayout newsCommentLayout;     // 评论布局

    // 功能状态相关
    InputMethodManager inputMethodManager; // 输入法管理器
    /**
     * Holds the long-pressed image so it can still be saved in handlePermissionResult, which runs
     * in a separate callback after the permission dialog.
     */
    Bitmap pictureBitmap;               // 保存的图片Bitmap（用于权限处理）
    /**
     * Set in onBitmapReady to the decode result, or null when the bitmap has no QR code.
     */
    com.google.zxing.Result qrResult;        // 二维码解析结果
    private String statusFlag = "0";        // 状态标志
    // 分页与状态控制
    int commentPage = 1;                  // 评论当前页码（用于加载评论分页）
    /**
     * loadComments shows its loading message only when this is false; it starts true and is set to
     * false when a load fails for lack of network.
     */
    boolean suppressLoading = true;      // 为true时加载评论不显示加载提示

    /**
     * toggleFacePanel reads it to decide whether to open or close the emoji panel; onTouch,
     * hideCommentInput and the closing branch of toggleFacePanel reset it to false.
     */
    boolean faceShown = false;              // 表情面板是否显示（默认隐藏false）
    boolean touchEnabled = true;
    boolean needsReload = true;          // 页面加载完成后还需加载评论
    /**
     * Bound in bindViews.
     */
    View noNewsLayout;                   // 资讯不存在的提示

    // -------------------------- 提示消息与Handler --------------------------

    Handler faceHandler = new Handler(new NewsDetailMessageCallback(this));


    // -------------------------- 初始化方法 --------------------------
    @Override
    protected void initPage(Bundle bundle) {
        // 1. 设置布局资源（关键：绑定新闻详情页布局）
        setContentLayout(R.layout.activity_temple_news_detail);
        // Must be assigned before bindViews, because the comment adapter is built with this
        // context there.
        context = this;

        // 2. 绑定所有UI控件（按钮、文本框、列表等）
        bindViews();

        // 3. 首次加载评论时不显示加载提示
        suppressLoading = true;

        // 4. 加载新闻数据
        loadData();
    }

    /**
     * Looks up every view and wires its listeners, mostly to this activity. It must run before
     * loadData, because loadNewsPage and the comment methods use webView, refreshView and the
     * adapter that are set here.
     */
    private void bindViews() {
        // 2.1 显示父类中的控件
        forbidTouchButton.setVisibility(View.VISIBLE);

        // 2.2 标题栏控件
        findViewById(R.id.head_news_name).setOnClickListener(this); // 标题点击回到顶部

        // 2.3 输入管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 2.4 根布局与滚动容器
        rootLayout = (RelativeLayout) findViewById(R.id.rl_news_rootview); // 根布局
        // Scrolled directly by the title and all-comments cases in onClick.
        rootScrollView = (XScrollView) findViewById(R.id.root_scroll);

        // 2.5 顶部功能按钮（返回、收藏、分享等）
        backLayout = (RelativeLayout) findViewById(R.id.rl_temple_news_detail_back); // 返回按钮
        // All clicks go to onClick, which switches on the view ID.
        backLayout.setOnClickListener(this);

        collectButton = (ImageView) findViewById(R.id.add_collect_btn); // 收藏按钮
        // Clicking it starts a favourite request through collectNews.
        collectButton.setOnClickListener(this);

        donationButton = (ImageView) findViewById(R.id.add_donation_btn); // 捐赠按钮
        // Clicking it opens the donation amount page, but only while the network is available.
        donationButton.setOnClickListener(this);

        editCommentText = (TextView) findViewById(R.id.edit_comment); // 评论入口

        editCommentText.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.rl_temple_news_detail_share); // 分享按钮（顶部）
        // Top share button; it shares the same content as the bottom one.
        shareLayout.setOnClickListener(this);

        // 2.6 底部功能按钮（进入寺庙、分享、全部评论）
        gotoTempleButton = (ImageView) findViewById(R.id.goto_temple_btn); // 进入寺庙
        // Clicking it opens one of three temple pages, chosen by templeType.
        gotoTempleButton.setOnClickListener(this);

        shareNewsButton = (ImageView) findViewById(R.id.share_news); // 分享（底部）
        shareNewsButton.setOnClickListener(this);
        // A disabled view delivers no clicks, so the share_news case in onClick cannot run while
        // this button stays disabled.
        shareNewsButton.setEnabled(false); // 初始不可用

        allCommentsButton = (ImageView) findViewById(R.id.all_comments); // 全部评论
        // Clicking it scrolls past the WebView to the comment list.
        allCommentsButton.setOnClickListener(this);

        // 2.7 评论相关控件
        commentRecyclerView = (RecyclerView) findViewById(R.id.rv_view_comment); // 评论列表容器
        newsCommentInfo = new NewsCommentInfo(); // 初始化评论实体
        commentAdapter = new NewsCommentListAdapter(context); // 初始化评论适配器
        // Routes adapter item actions back to onItemAction, which reloads the list when a comment
        // is deleted.
        commentAdapter.setListener(this); // 绑定适配器监听

        // 2.8 WebView相关控件
        webView = (CustomWebView) findViewById(R.id.temple_news_webView); // 新闻详情WebView
        // This activity receives long-pressed images through onBitmapReady.
        webView.setOnLongClickCallBack(this); // 长按回调
        // This activity receives image taps, with the URL list and index, through onImageClick.
        webView.setOnClickCallBack(this); // 点击回调

        // 2.9 评论统计与文本
        commentCountText = (TextView) findViewById(R.id.tv_comment_num); // 评论数量（底部布局）
        commentsNumText = (TextView) findViewById(R.id.comments_num); // 评论数量（列表顶部）

        // 2.10 评论列表容器初始化（RecyclerView配置）
        commentRecyclerView.setHasFixedSize(true); // 固定布局大小，提升性能
        commentRecyclerView.setNestedScrollingEnabled(false); // 禁止嵌套滚动，避免与外层scrollView冲突
        // A span count of 1 lays the comments out as a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1); // 单列列表
        commentRecyclerView.setLayoutManager(mLayoutManager);
        commentRecyclerView.setAdapter(commentAdapter); // 绑定适配器

        // 2.11 刷新控件初始化
        initRefreshView();

        // 2.12 评论输入相关控件
        commentInputLayout = (LinearLayout) findViewById(R.id.ll_add_comment); // 输入面板
        faceLayout = (LinearLayout) findViewById(R.id.v_face_ll); // 表情按钮容器
        faceButton = (ImageView) findViewById(R.id.v_face); // 表情按钮
        commentEdit = (EditText) findViewById(R.id.et_add_comment); // 评论输入框
        // The watcher is given this activity so it can reach the comment input fields.
        commentEdit.addTextChangedListener(new CommentTextWatcher(this)); // 评论输入监听

        sendCommentText = (TextView) findViewById(R.id.tv_send_comment); // 发送评论按钮
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_ll); // 表情选择面板

        // 2.13 绑定输入面板相关事件
        commentInputLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        // onTouch closes the emoji panel when the input box is touched, so the keyboard and the
        // panel are not shown together.
        commentEdit.setOnTouchListener(this); // 评论输入框触摸事件
        sendCommentText.setOnClickListener(this);

        // 2.14 布局引用（收藏捐赠布局、评论布局）
        donationCollectLayout = (LinearLayout) findViewById(R.id.ll_donation_collect); // 收藏+捐赠布局
        newsCommentLayout = (LinearLayout) findViewById(R.id.ll_news_comment); // 评论布局
        // Placeholder view for a news item that cannot be shown; it is only looked up here.
        noNewsLayout = findViewById(R.id.tv_no_news);
    }

    //初始化刷新视图
    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Enables pull-to-load at the bottom; the listener gets this activity so it can load
        // further comment pages.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new TempleNewsDetailRefreshListener(this));
    }

    // -------------------------- 数据加载方法 --------------------------

    private void loadData() {
        // 1. 获取传递的新闻ID（从Intent中解析）
        newsId = getIntent().getStringExtra("newsID");

        // 2. 调用新闻信息请求方法（接口获取新闻基本信息）
        loadNewsInfo(newsId);

        // 3. 登录相关检查
        new IntegralChecker("login", false);
    }

    /**
     * Loads the article page first and then sets the favourite icon; the equals call needs
     * collectedStatus to be non-null.
     */
    final void reloadNews() {
        // 1. 加载新闻网页详情（需传递寺院ID和新闻ID，支持WebView展示）
        loadNewsPage(templeId, newsId);
        // 2. 若已收藏，显示收藏状态图标
        if (collectedStatus.equals("1")) {
            // Switches the favourite button to the filled icon.
            showCollectedIcon();
        }
    }

    /**
     * The whole load is skipped unless newsId is all digits. For example, "123" builds baseUrl +
     * "news/id/<templeId>/123/1", while "12a" or an empty ID shows nothing, not even the loading
     * message.
     */
    private void loadNewsPage(String templeId, String newsId) {
        // 1. 校验ID有效性（非空且为数字，避免无效请求）
        if (!TextUtils.isEmpty(newsId) && newsId.matches("[0-9]+")) {
            // 拼接新闻详情页URL（格式：baseUrl + news/id/寺院ID/新闻ID/1）
            String url = ApiConfig.baseUrl + "news/id/" + templeId + "/" + newsId + "/1";
            // 2. 显示加载提示（提示“加载数据”）
            showLoadingMessage(getString(R.string.loading_data));

            // 3. 配置WebView并加载URL
            setupWebView(webView, url);
            // The URL is loaded right after setupWebView has configured the view for it.
            webView.loadUrl(url);
            // Zooms in one step after the load has started.
            webView.zoomIn();

            // 4. WebView客户端（处理页面加载状态）
            webView.setWebViewClient(new TempleNewsWebViewClient(this, templeId, url));
        }
    }

    /**
     * 加载寺庙新闻详情信息
     * 1. 从SharedPreferences获取用户信息（token、用户ID）
     * 2. 调用接口请求新闻数据
     * 3. 通过回调处理接口返回结果
     */
    private void loadNewsInfo(String newsId) {
        // 1. 获取用户身份信息
        SharedPreferences sharedPreference =
                getSharedPreferences(PREFS_USER_INFO, MODE_PRIVATE);
        // A missing token falls back to an empty string, which the check below treats as absent.
        String accessToken = sharedPreference.getString("access_token", "");
        // Read from the same "user_info" preferences as the token.
        String userID = sharedPreference.getString("userid", DEFAULT_USER_ID);

        // 2. 校验用户信息是否有效（避免空值请求接口）
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userID)) {
            // Without a token or user ID the method returns without a request or any message, so
            // no news info is loaded.
            return; // 无有效信息，直接返回
        }

        // 3. 构建接口请求参数
        RequestParams params = new RequestParams();
        // The token, user ID and news ID are sent as query parameters of the GET request.
        params.put("access_token", accessToken);
        params.put("userid", userID);
        params.put("newsid", newsId);

        // 4. 调用统一的HTTP请求工具类，指定回调接口
        HttpHelper.request(
                HttpMethod.GET,
                this,
                NEWS_INFO_URL,
                params,
                new NewsDetailCallback(this)
        );
    }

    // -------------------------- 交互事件处理方法 --------------------------

    @Override
    public void onClick(View controlClicked) {
        // peekDecorView returns null when the window has no decor view yet; hideCommentInput and
        // toggleFacePanel check for null before they use it.
        View view = this.getWindow().peekDecorView(); // 获取当前Activity的View（用于键盘隐藏）

        // Each case below handles one clickable view wired up in bindViews.
        switch (controlClicked.getId()) {
            // -------------------------- 顶部功能按钮 --------------------------
            case R.id.rl_temple_news_detail_back:
                // 返回上一页（优先处理Web页面后退，再决定是否跳转至MainActivity）
                if (webView != null && webView.canGoBack()) {
                    // WebView history is stepped back first, so the activity closes only when
                    // there is no earlier page.
                    webView.goBack();
                } else {
                    // 检查是否需要返回主页面
                    boolean returnMain = (boolean) SharedPrefsUtils.getPreference(
                            this,
                            "main_action",
                            false,
                            "main_activity"
                    );
                    // The "main_action" flag is read from the "main_activity" preferences with a
                    // default of false. When it is false, MainActivity is started before finish,
                    // so leaving this page lands on the main screen.
                    if (!returnMain) {
                        Intent returnMainIntent = new Intent(this, MainActivity.class);
                        startActivity(returnMainIntent);
                    }
                    // Finishes whether or not MainActivity was started.
                    finish();
                }
                break;

            case R.id.head_news_name:
                // 点击标题回到顶部（滚动到页面初始位置）
                if (rootScrollView != null) {
                    // Scrolls back to the top of the article.
                    rootScrollView.scrollTo(0, 0);
                }
                break;

            // The share title joins the temple name and the news title with "-", and the link path
            // is "user/news/id/" followed by newsId.
            case R.id.rl_temple_news_detail_share:
                // 打开分享对话框（分享新闻标题、图片、链接）
                ShareUtils.shareFullContent(
                        this,
                        templeName + "-" + newsTitle,
                        shareContent,
                        shareImageUrl,
                        "user/news/id/" + newsId,
                        SHARE_TYPE_NEWS, // 新闻分享类型标识
                        newsId // 新闻ID
                );
                // Ends the top share case.
                break;

            // The result of the request is handled in CollectResultCallback.
            case R.id.add_collect_btn:
                // 执行收藏操作
                collectNews();
                // Ends the favourite case.
                break;

            // Without a network connection only a warning is shown, and the donation page is not
            // opened.
            case R.id.add_donation_btn:
                // 执行捐赠操作（校验网络后跳转捐赠页面）
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // 设置输入模式（优化键盘与布局交互）
                    this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                    // 跳转捐赠页面，传递新闻信息（用于关联捐赠目标）
                    Intent donationIntent = new Intent(this, DonationNumActivity.class);
                    // The news title is formatted into the donation_pay string to build the
                    // payment page title.
                    donationIntent.putExtra("title", getString(R.string.donation_pay, newsTitle));
                    donationIntent.putExtra("type", SHARE_TYPE_NEWS);
                    donationIntent.putExtra("id", newsId);
                    // The chosen amount comes back through onActivityResult with
                    // REQUEST_CODE_DONATION.
                    startActivityForResult(donationIntent, REQUEST_CODE_DONATION);
                } else {
                    // 网络不可用，显示提示
                    AppUtils.showWarningSnackbarTimed(
                            context,
                            getString(R.string.connect_network),
                            SNACKBAR_DISPLAY_TIME
                    );
                }
                // Ends the donation case.
                break;

            // Shares the same title, content, image and link as the top share button.
            case R.id.share_news:
                // 底部分享按钮：与顶部分享逻辑一致
                ShareUtils.shareFullContent(
                        this,
                        templeName + "-" + newsTitle,
                        shareContent,
                        shareImageUrl,
                        "user/news/id/" + newsId,
                        SHARE_TYPE_NEWS,
                        newsId
                );
                // Ends the bottom share case.
                break;

            // Shows the input panel in place of the favourite/donation bar and focuses the text
            // box.
            case R.id.edit_comment:
                // 点击评论框：显示输入面板，隐藏收藏/捐赠布局，输入框获取焦点并唤起键盘
                commentInputLayout.setVisibility(View.VISIBLE);
                donationCollectLayout.setVisibility(View.GONE);
                commentEdit.requestFocus(); // 编辑框获取焦点
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's visibility; with the box just focused, the
                // intent is to open it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.all_comments:
                // 滚动到WebView下方（显示评论区域）
                rootScrollView.scrollTo(0, webView.getHeight());
                break;

            // Nothing happens unless both templeId and templeType are non-empty.
            case R.id.goto_temple_btn:
                // 跳转至对应寺院类型的详情页（根据templeType区分寺庙类型）
                if (!TextUtils.isEmpty(templeId) && !TextUtils.isEmpty(templeType)) {
                    Intent intent = null;
                    // Each branch passes the same "templeid" extra; only the target activity
                    // differs.
                    if (TEMPLE_TYPE_COMMON.equals(templeType)) {
                        // 普通寺庙详情页
                        intent = new Intent(context, TempleDetailInfoActivity.class);
                        intent.putExtra("templeid", templeId);
                        context.startActivity(intent);
                    } else if (TEMPLE_TYPE_LARGE.equals(templeType)) {
                        // 大型寺庙详情页
                        intent = new Intent(context, BigTempleActivity.class);
                        intent.putExtra("templeid", templeId);
                        context.startActivity(intent);
                    } else if (TEMPLE_TYPE_CHANNEL.equals(templeType)) {
                        // ChannelActivity
                        intent = new Intent(context, ChannelActivity.class);
                        intent.putExtra("templeid", templeId);
                        context.startActivity(intent);
                    }
                }
                // Ends the temple navigation case.
                break;

            // -------------------------- 评论输入面板交互 --------------------------
            case R.id.ll_add_comment:
                // 点击评论输入面板：隐藏输入面板
                hideCommentInput(view);
                // Ends the panel-close case.
                break;

            // Opens or closes the emoji panel, depending on faceShown.
            case R.id.v_face_ll:
                // 切换表情面板（显示/隐藏表情选择区域）
                toggleFacePanel(view);
                // Ends the emoji toggle case.
                break;

            // Empty or whitespace-only text is rejected in sendCurrentComment.
            case R.id.tv_send_comment:
                // 发送评论：校验内容非空后提交至接口
                sendCurrentComment();
                // Ends the send-comment case.
                break;

            default:
                // Clicks from views without a case here are ignored.
                break;
        }

    }

    /**
     * 执行新闻收藏操作
     */
    public void collectNews() {
        // 显示收藏loading提示
        AppUtils.showLoadingSnackbar(context, context.getString(R.string.collecting));

        // 获取用户信息（从SharedPreferences）
        SharedPreferences sharedPreference = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        // Unlike loadNewsInfo, a missing value falls back to null here; the isEmpty check below
        // treats null and empty the same way.
        String accessToken = sharedPreference.getString("access_token", null);
        String userID = sharedPreference.getString("userid", null);

        // 用户信息无效时提示并隐藏loading
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userID)) {
            // Missing credentials show the network-failure message and dismiss the loading
            // snackbar shown just above.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), SNACKBAR_DISPLAY_TIME);
            hideLoading(); // 隐藏loading
            return;
        }

        // 构建请求参数
        RequestParams params = new RequestParams();
        // The user ID and the news ID identify the item to be favourited.
        params.put("userid", userID);       // 用户ID
        params.put("postid", newsId);       // 新闻ID
        // Post type 0 is sent with every favourite request from this page.
        params.put("posttype", 0);          // 帖子类型
        params.put("access_token", accessToken); // 访问令牌

        // 发起收藏请求（回调CollectResultCallback处理结果）
        HttpHelper.request(
                HttpMethod.POST,
                context,
                FAVOURITE_POST,
                params,
                new CollectResultCallback(this)
        );
    }

    /**
     * UI更新方法：显示“已收藏”状态（变红心）
     */
    final void showCollectedIcon() {
        // Only sets the filled icon; no method shown here switches it back.
        collectButton.setImageResource(R.mipmap.red_collect);
    }

    // -------------------------- 生命周期管理 --------------------------

    @Override
    protected void onPause() {
        // Activity pause work runs before the page-end event is reported.
        super.onPause();
        // 1. 统计页面结束（友盟）
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // 2. 统计会话暂停（友盟）
        MobclickAgent.onPause(this);
        // 3. WebView暂停
        if (webView != null) {
            // Pauses the WebView together with the activity.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Resetting the soft-input mode undoes the hidden/pan mode set before the donation page
        // was opened.
        super.onResume();
        // 1. 恢复默认输入模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // 2. 统计页面开始（友盟）
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // 3. 统计会话恢复（友盟）
        MobclickAgent.onResume(this);
        // 4. WebView恢复
        if (webView != null) {
            // Resumes the WebView that onPause paused.
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests issued with this activity as their context are cancelled before the WebView is
        // torn down.
        super.onDestroy();
        // 1. 取消本页面的网络请求
        HttpHelper.cancelRequests(this, true);
        // 2. 销毁WebView（若存在），释放资源防止内存泄漏
        if (webView != null) {
            // 取消WebView回调，避免Context引用泄漏
            webView.setOnLongClickCallBack(null);
            // Both callbacks are cleared so the destroyed WebView no longer refers back to this
            // activity.
            webView.setOnClickCallBack(null);
            // 销毁WebView
            webView.destroy();
        }
    }

    /**
     * Only the first ACTION_DOWN of the back key (repeat count 0) is handled here. An open loading
     * dialog is closed first; otherwise the activity exits as the back button does, but without
     * stepping back through WebView history.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 捕获返回键按下事件（KEYCODE_BACK）
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 若有Loading对话框，优先关闭
            if (isDialogShowing()) {
                // Closes the loading dialog, and the activity stays open.
                hideLoading();
            } else {
                // 判断是否需要返回主页面
                boolean returnMain = (boolean) SharedPrefsUtils.getPreference(
                        this, "main_action", false, "main_activity"
                );
                // Same main-screen check as the back button in onClick.
                if (!returnMain) {
                    Intent returnMainIntent = new Intent(this, MainActivity.class);
                    startActivity(returnMainIntent);
                }
                finish();
            }
            // Returning false without calling super keeps this back press from reaching the
            // default handling.
            return false;
        }
        // 其他按键事件交给父类处理
        return super.dispatchKeyEvent(event);
    }

    // -------------------------- Activity返回结果处理 --------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The soft-input mode is reset before the result is examined, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        // 1. 恢复默认输入模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        // 2. 处理捐赠结果（成功则发起捐赠请求）
        if (requestCode == REQUEST_CODE_DONATION && resultCode == RESULT_CODE_DONATION && data != null) {
            // A missing "donation" extra gives -1.
            double donationAmount = data.getDoubleExtra("donation", -1);
            // Amounts below 0.01 are rejected. For example, -1 or 0.005 shows a warning and stops,
            // while 0.01 goes on to donateToNews.
            if (donationAmount < 0.01) {
                // 捐赠金额无效（小于1分钱），显示提示
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.donation_tips), SNACKBAR_DISPLAY_TIME);
                return;
            }
            // 调用捐赠请求方法（微信支付）
            donateToNews(templeId, newsId, SHARE_TYPE_NEWS, donationAmount);
        }
    }

    // -------------------------- 捐赠提交方法 --------------------------

    /**
     * 执行微信捐赠请求（调用WxPayHelper工具类）
     */
    private void donateToNews(String templeId, String newsId, String sharetype, double donationAmount) {
        // Shows a loading snackbar and hands the temple, type, amount and news ID to WxPayHelper;
        // a NumberFormatException from it is caught and nothing more is shown.
        try {
            // 显示加载提示（提示“唤起微信中”）
            AppUtils.showLoadingSnackbar(context, getString(R.string.wake_up_wechat));

            // 调用微信支付工具类提交捐赠（传递捐赠关联信息）
            WxPayHelper.submitDonation(
                    context,
                    templeId,
                    sharetype, // 捐赠关联类型
                    donationAmount,
                    newsId // 新闻ID
            );
        } catch (NumberFormatException e) {
            // 忽略金额格式异常
        }
    }

    // -------------------------- 评论加载与提交方法 --------------------------

    /**
     * 加载新闻详情评论列表（分页加载）
     */
    final void loadComments() {
        // 1. 检查网络可用性（无网络则提示，并停止刷新）
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 非抑制模式下显示加载提示
            if (!suppressLoading) {
                // The first load after initPage runs with suppressLoading still true, so no
                // loading message appears for it.
                showLoadingMessage(getString(R.string.loading_data));
            }

            // 2. 获取用户身份信息（token、userID）
            SharedPreferences prefs = context.getSharedPreferences(PREFS_USER_INFO, context.MODE_PRIVATE);
            // Unlike loadNewsInfo, there is no emptiness check, so null credentials are still put
            // into the request.
            String accessToken = prefs.getString("access_token", null);
            String userID = prefs.getString("userid", null);

            // 3. 构建分页请求参数（请求当前页评论、每页10条）
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);  // 访问令牌
            params.put("userid", userID);             // 用户ID
            params.put("type", SHARE_TYPE_NEWS);      // 评论类型为“资讯评论”
            params.put("id", newsId);                 // 所属新闻ID
            // Post-increment sends the current page and then advances it; the first call sends
            // page 1 and leaves commentPage at 2.
            params.put("page", commentPage++);    // 页码（当前页→后自增，便于下次加载下一页）
            params.put("limit", COMMENT_PAGE_SIZE);   // 每页评论数量

            // 4. 请求评论列表接口
            HttpHelper.request(HttpMethod.GET, context, GET_COMMENTS_URL, params, new NewsCommentCallback(this));
        } else {
            // 无网络：显示提示+停止刷新+隐藏刷新控件
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), SNACKBAR_DISPLAY_TIME);
            // Stops the refresh animation and hides the refresh view, so the pull gesture is no
            // longer shown.
            refreshView.stopRefresh();
            refreshView.setVisibility(View.GONE);
            // After this failure, later loads show the loading message.
            suppressLoading = false;
        }
    }

    /**
     * 提交新闻详情评论（评论内容、新闻ID、用户信息）
     * 1. 隐藏输入法
     * 2. 校验网络可用性（无网络则显示警告）
     * 3. 获取用户信息（access_token、userID）
     * 4. 构建请求参数（新闻ID、评论内容、用户信息）
     * 5. 调用提交评论接口，通过回调处理结果
     */
    private void sendComment(String comment) {
        // 隐藏输入法
        KeyboardUtils.hideSoftInputFromActivity(this);

        // 校验网络可用性
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 显示加载提示，告知用户提交中
            showLoadingMessage(getString(R.string.loading_data));

            // 获取用户登录信息（从本地SharedPreferences）
            SharedPreferences sharedPreference = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
            // Credentials are read without a null check and sent as they are.
            String accessToken = sharedPreference.getString("access_token", null);
            String userID = sharedPreference.getString("userid", null);

            // 构建接口请求参数（新闻评论提交）
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("id", newsId);
            params.put("userid", userID);
            // The content is the trimmed text passed in from sendCurrentComment.
            params.put("content", comment);
            params.put("type", SHARE_TYPE_NEWS);

            // 调用评论提交接口，指定回调处理成功/失败结果
            HttpHelper.request(HttpMethod.POST, context, ADD_COMMENT_URL, params, new SendCommentCallback(this));
        } else {
            // 无网络时显示警告提示，避免无意义请求
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.send_comment_failed), SNACKBAR_DISPLAY_TIME);
        }
    }

    // -------------------------- 表情与键盘交互（FaceFragment.FaceSelectListener实现） --------------------------

    @Override
    public void onDeleteSelected() {
        // The emoji panel's delete key removes a whole emoji tag or a single character.
        deleteLastEmoji();
    }

    @Override
    public void onFaceSelected(EmojiFace emoji) {
        // Inserts the chosen emoji's label text at the cursor.
        insertEmoji(emoji);
    }

    /**
     * 删除评论输入框中最后一个表情（兼容表情文本和普通字符）
     * 1. 获取当前文本，判断最后一个字符是否为表情闭合符（]）
     * 2. 若为表情符，删除从最后一个“[”到末尾的字符串
     * 3. 否则删除最后一个字符（默认退格效果）
     */
    private void deleteLastEmoji() {
        // 获取评论框当前文本内容
        String commentBody = commentEdit.getText().toString();

        // 无文本时直接返回，避免无效操作
        if (commentBody.isEmpty()) {
            // Empty text returns at once, which also keeps the substring call below from running
            // on an empty string.
            return;
        }

        // 判断最后一个字符是否为表情闭合符（]）
        if (!"]".equals(commentBody.substring(commentBody.length() - 1, commentBody.length()))) {
            // 普通字符：模拟键盘退格删除（保持默认行为）
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            // Sending KEYCODE_DEL through onKeyDown deletes one character at the cursor, as a
            // hardware backspace would.
            commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            renderEmojiText();
        } else {
            // 表情符：查找最后一个开始符（[），删除整个表情字符串
            int lastFaceStartIndex = commentBody.lastIndexOf("[");
            // A "]" with no "[" before it is deleted as a single character.
            if (lastFaceStartIndex == -1) {
                // 无开始符：按普通字符处理
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                renderEmojiText();
            } else {
                // 删除从开始符到文本末尾的所有字符（即表情字符串）
                commentEdit.getText().delete(lastFaceStartIndex, commentBody.length());
                // The text is re-rendered after every deletion so the remaining emoji tags still
                // show as images.
                renderEmojiText();
            }
        }
    }

    /**
     * 在评论输入框光标位置插入表情
     * 1. 获取当前光标位置，若小于0，则追加表情到文本末尾
     * 2. 否则在光标位置插入表情文本
     * 3. 插入后渲染表情
     */
    private void insertEmoji(EmojiFace emo) {
        if (emo != null) {
            // getSelectionStart returns -1 when the text has no cursor position, so the label is
            // then appended at the end.
            int cursorPosition = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();

            if (cursorPosition < 0) {
                // 无光标：追加到文本末尾
                editable.append(emo.getLabel());
            } else {
                // 有光标：在光标位置插入表情文本
                editable.insert(cursorPosition, emo.getLabel());
            }
        }

        // Runs even when emo is null, which re-renders the text unchanged.
        renderEmojiText();
    }

    /**
     * 渲染评论输入框中的表情文本
     * 调用EmojiUtils工具类处理
     */
    private void renderEmojiText() {
        // Reads the current text and hands it to EmojiUtils to be shown with emoji images; an
        // IOException is only printed.
        try {
            String commentInput = commentEdit.getText().toString();
            EmojiUtils.showEmojiText(commentEdit, commentInput, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // -------------------------- 触摸事件（View.OnTouchListener实现） --------------------------

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only touches on the comment box are handled here.
        switch (view.getId()) {
            case R.id.et_add_comment:
                // 点击评论框：若表情面板显示，隐藏并重置表情按钮
                if (faceShown) {
                    // Restores the default face icon and hides the emoji panel, so the keyboard
                    // opened by the touch does not show alongside it.
                    faceButton.setImageResource(R.mipmap.default_face);
                    emojiLayout.setVisibility(View.GONE);
                    faceShown = false;
                }
                break;
            default:
                break;
        }

        // Returning false lets the EditText still handle the touch itself (focus, cursor
        // placement, keyboard).
        return false;
    }

    // -------------------------- 评论输入面板显示/隐藏方法 --------------------------

    /**
     * 隐藏评论输入面板（收回输入框、表情面板，显示收藏/捐赠布局）
     * 1. 隐藏输入法（若显示）
     * 2. 隐藏表情面板，重置按钮状态
     * 3. 隐藏评论输入面板，显示收藏/捐赠布局
     */
    private void hideCommentInput(View view) {
        // 隐藏输入法（若当前活跃）
        if (view != null && inputMethodManager.isActive()) {
            // The keyboard is hidden only when a decor view exists and the input method is active.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // 隐藏表情面板，重置表情按钮状态
        faceButton.setImageResource(R.mipmap.default_face);
        emojiLayout.setVisibility(View.GONE);
        faceShown = false;

        // 隐藏评论输入面板，显示收藏/捐赠布局
        commentInputLayout.setVisibility(View.GONE);
        // Showing the favourite/donation bar again undoes the edit_comment case in onClick.
        donationCollectLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 切换表情面板显示/隐藏
     * 1. 若面板未显示：隐藏输入法，延迟显示面板
     * 2. 若面板已显示：隐藏面板，同时恢复输入法
     */
    private void toggleFacePanel(View view) {
        // When opening, the panel appears only after the delayed message is handled, so nothing
        // happens here when view is null.
        if (!faceShown) {
            // 隐藏输入法，延迟显示面板（配合输入法隐藏，避免闪烁）
            if (view != null) {
                // The 300 ms delay gives the keyboard time to close before the emoji panel is
                // shown.
                faceHandler.sendEmptyMessageDelayed(NEWS_WHAT_SERFACE_VISIBILITY, 300);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

        } else {
            // 隐藏表情面板，重置按钮状态
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            faceShown = false;

            // 恢复输入法
            if (inputMethodManager.isActive()) {
                // Brings the keyboard back for typing after the panel closes.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 发送当前输入的评论内容
     * 1. 隐藏输入法
     * 2. 校验评论内容非空
     * 3. 调用sendComment提交评论，重置输入框
     */
    private void sendCurrentComment() {
        // 隐藏输入法，避免遮挡提示
        KeyboardUtils.hideSoftInputFromActivity(this);

        // 获取并trim评论内容（去除首尾空格）
        String commentContent = commentEdit.getText().toString().trim();

        // 校验评论内容非空
        if (TextUtils.isEmpty(commentContent)) {
            // For example, "   " trims to "" and only this warning is shown; nothing is sent.
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.comment_content_is_empty), SNACKBAR_DISPLAY_TIME);
        } else {
            // 提交评论，重置输入框和面板
            sendComment(commentContent);
            // The box is cleared right after sendComment has taken the trimmed text, so a failed
            // send does not restore it.
            commentEdit.setText("");
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);

            commentInputLayout.setVisibility(View.GONE);
            // Puts the page back in its reading state, with the favourite/donation bar visible.
            donationCollectLayout.setVisibility(View.VISIBLE);
        }
    }

    // -------------------------- 评论操作回调（NewsCommentListAdapter.CommentActionListener实现） --------------------------

    @Override
    public void onItemAction(String action, int position) {
        // Only the "delete" action is acted on; other actions and null are ignored.
        if (action != null && "delete".equals(action)) {
            // 删除评论后从第一页重新加载
            commentPage = 1;
            // The list is cleared and the page reset to 1, so loadComments refetches from the
            // first page instead of adding to the old list.
            commentAdapter.clearData();
            loadComments();
        }
    }

    // -------------------------- 图片长按回调（BitmapCallBack实现） --------------------------

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Builds a different option list depending on whether a bitmap exists and whether it
        // contains a QR code.
        String[] options;
        // 根据图片内容显示不同的操作选项（如是否包含二维码）
        if (bitmap == null) {
            // 无图片可查看
            String noBitmapTip = getString(R.string.no_look_pic);
            // With no bitmap, the only option is a notice that there is no picture to view.
            options = new String[]{noBitmapTip};
        } else {
            // 解析图片中的二维码
            qrResult = QrCodeDecoder.decode(bitmap);
            if (qrResult == null) {
                // 无二维码：显示保存选项
                String[] reOptions
                        = new String[]{getString(R.string.save_picture),
                        getString(R.string.canel_pic)};
                // Without a QR code the options are save and cancel, so cancel sits at index 1.
                options = reOptions;
            } else {
                // 有二维码：显示保存、识别二维码选项
                String[] reOptions
                        = new String[]{getString(R.string.save_picture),
                        getString(R.string.picture_erweima),
                        getString(R.string.canel_pic)};
                // With a QR code, recognise is inserted at index 1 and cancel moves to index 2;
                // the listener must map indexes by the same rule.
                options = reOptions;
            }
        }
        // 显示操作弹窗（监听处理弹窗点击事件）
        PictureOptionsListener listener = new PictureOptionsListener(this, bitmap);
        OptionsPopupDialog.newInstance(this, options)
                .setOptionsPopupDialogListener(listener)
                .show();
    }


    // -------------------------- 权限处理方法 --------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the result first; this page then checks its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限申请结果
        handlePermissionResult(context, requestCode, grantResults,
                getString(R.string.reject_pic));
    }

    /**
     * The save only goes ahead when at least two results came back and the first two were both
     * granted; for example, a single granted result goes to the denied branch.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String mesage) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // 申请成功：继续执行保存图片逻辑
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                String result = null;
                // Also needs a stored bitmap and a fresh storage-permission check before saving.
                if (pictureBitmap != null && PermissionUtils.hasStoragePermission(context)) {
                    // 保存图片
                    result = BitmapUtils.saveBitmap(pictureBitmap,
                            TimeUtils.now() + "news.png", this);
                }
                // 提示保存路径
                if (!TextUtils.isEmpty(result)) {
                    String toast = getString(R.string.save_picture_at);
                    Toast.makeText(this, String.format(toast, result), Toast.LENGTH_SHORT).show();
                }
            } else {
                // 申请失败：显示权限提示
                PermissionUtils.showPermissionDenied(context, mesage);
            }
        }
    }

    // -------------------------- WebView图片点击回调（CustomWebView.ImageClickCallBack实现） --------------------------

    @Override
    public void onImageClick(ArrayList<String> imgUrls, int imgIndex) {
        // Opens the image viewer with the WebView's image URLs and the index of the tapped image.
        Intent intent = new Intent(this, DiscoveryExerciseVPActivity.class);
        // Passes the "ispicshibie" flag as true to the image viewer.
        intent.putExtra("ispicshibie", true);
        intent.putExtra("ImagePath", imgUrls); // 传递图片URL列表
        intent.putExtra("position", imgIndex); // 传递当前查看的图片索引
        // This activity stays on the back stack under the viewer.
        startActivity(intent);
    }

}
