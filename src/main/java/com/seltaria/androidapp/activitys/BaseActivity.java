/*
 * Abstract base for the app's screens: it installs a shared frame layout, lets a subclass inflate
 * its own content into that frame with setContentLayout, and hands the rest of setup to initPage.
 * On top of the frame it runs a loading overlay driven by delayed Handler messages, a draggable
 * floating voice window that follows playback broadcasts, logout, sized remote image loading,
 * WebView setup that copies the HTTP client's cookies, and a saved-locale override of resources.
 * onCreate fixes the order of setup: window feature, frame layout, receiver, views, push, status
 * bar, locale, directories, and initPage last.
 */
package com.seltaria.androidapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.OtherLoginActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.FloatingViewManager;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.LocaleUtils;
import com.seltaria.androidapp.util.StatusBarHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

/**
 * 描述：基类Activity
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; the helpers here and the separate listener and callback classes use
     * it as their Context.
     */
    public AppCompatActivity activity;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    // 控制loading显示或隐藏，用于请求接口
    RelativeLayout dialogLayout;
    TextView loadText;
    private ImageView loadImage;
    //加载提示标识，为true时才显示延迟发送的加载信息
    boolean loadingMessagePending;

    /**
     * Hidden in initViews, shown while the logout request runs, and hidden again by LogoutCallback
     * on both success and failure.
     */
    protected Button forbidTouchButton;

    private FragmentManager fragmentManager;
    protected final int modeFlag = 1;
    private boolean actionBarShown = false;
    /**
     * Bounds that VoiceWindowTouchListener clamps the floating window to. usableHeight starts as
     * the full screen height and loses the status bar height in onWindowFocusChanged.
     */
    public int screenWidth, usableHeight;
    /**
     * Full screen height, kept so onWindowFocusChanged can tell whether the status bar has already
     * been subtracted from usableHeight.
     */
    private int fullHeight;
    /**
     * Raw screen point of the last ACTION_DOWN on the floating window, compared with the release
     * point to tell a tap from a drag.
     */
    int pressDownX, pressDownY;
    //窗体布局、头像、背景及图片
    private RelativeLayout windowParent;
    RoundImageView voiceWindowAvatar;
    ImageView voiceWindowBg, windowBg, voiceWindowImage;
    //用于接收广播
    private PlayStatusReceiver playStatusReceiver;
    //用于判断窗体是否被拖动
    boolean touchDragging;
    /**
     * Raw point of the previous touch event; each move shifts the window by the difference from
     * here.
     */
    int lastTouchX, lastTouchY;

    /**
     * Reacts to the two actions registered in registerPlayReceiver and runs on the main thread,
     * after onCreate has filled the views it touches.
     */
    private class PlayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null || intent.getAction() != null) {
                // A play or pause update: it reloads the avatar, starts or stops the rotation, and
                // shows the window only while playing and FloatingViewManager.isShowing is true,
                // so a pause always hides it.
                if (intent.getAction().equals("PlayAndPause")) {
                    boolean isPlaying = intent.getBooleanExtra("playAndPause", false);
                    String imgPath = intent.getStringExtra("avatarPath");
                    loadAvatar(voiceWindowAvatar, imgPath);
                    setVoiceAnimating(isPlaying);
                    setWindowVisible(isPlaying && FloatingViewManager.isShowing); // 是否正在显示
                } else if (intent.getAction().equals("RongYunStatus")) {
                    // The chat connection reported a sign-in elsewhere, so the screen that
                    // explains this is opened with a localized message.
                    startOtherLoginActivity(getString(R.string.sign_up_on_other_device));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to come before
        // setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frame_activity_layout);
        // Registered before the views exist, but broadcasts are delivered only after onCreate
        // returns; onDestroy unregisters it.
        registerPlayReceiver();
        activity = this;
        // Must follow setContentView, because every view it looks up by id belongs to the frame
        // layout.
        initViews();
        PushAgent.getInstance(activity).onAppStart();
        StatusBarHelper.setStatusBarColor(activity, R.color.color_010101);
        if (!LocaleUtils.isCurrentLocale()) {
            LocaleUtils.applyLanguage();
        }
        createAppDirectories();
        // Called last so the subclass finds the loading overlay, floating window, handler and
        // locale already set up.
        initPage(savedInstanceState);
    }

    /**
     * The text travels as the "message" extra; no flags are added, so the new screen sits on top
     * of this one.
     */
    private void startOtherLoginActivity(String info) {
        Intent intent = new Intent(activity, OtherLoginActivity.class);
        intent.putExtra("message", info);
        startActivity(intent);
    }

    //初始化界面视图
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout_baseactivity);
        dialogLayout = (RelativeLayout) findViewById(R.id.frame_dialog);
        forbidTouchButton = (Button) findViewById(R.id.forbid_touch);
        forbidTouchButton.setVisibility(View.GONE);
        //加载中的dialog背景层
        dialogLayout.setOnClickListener(new EmptyClickListener(this));
        //textview
        loadText = (TextView) findViewById(R.id.loadView);
        //imageview加载图片
        loadImage = (ImageView) findViewById(R.id.iv_frame_load);
        fragmentManager = getSupportFragmentManager();
        // hasActionBar returns false unless a subclass overrides it, so by default no toolbar is
        // installed.
        if (hasActionBar()) {
            actionBarShown = true;
            setSupportActionBar(toolbar);
        } else {
            actionBarShown = false;
        }
        setTitle(""); // 默认为空
        // Also reads the screen size that the drag bounds use.
        initVoiceWindow();
    }

    //接收播放信息广播
    private void registerPlayReceiver() {
        playStatusReceiver = new PlayStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PlayAndPause");
        intentFilter.addAction("RongYunStatus");
        registerReceiver(playStatusReceiver, intentFilter);
    }

    /**
     * 终止登录并退出的函数
     */
    public void logout() {
        // The full-screen button takes all touches until LogoutCallback hides it again.
        forbidTouchButton.setVisibility(View.VISIBLE);
        AppUtils.showLoadingSnackbar(activity, getString(R.string.logout));
        // If no token is stored this is an empty string, and the request is still sent.
        String token = activity.getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // LogoutCallback handles the reply: on success it clears local data and posts -1001, which
        // MessageHandler turns into the exit screen.
        HttpHelper.request(HttpMethod.POST, this, "http://api.lotusapp.example/v6_lotusapp/login/logout", params, new LogoutCallback(this));
    }

    //创建本地目录
    private void createAppDirectories() {
        // 创建目录
        File extDir = new File(Environment.getExternalStorageDirectory() + "/\u83b2\u82b1\u5e94\u7528");
        if (!extDir.exists()) {
            extDir.mkdir();
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), "lianhuayingyong");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
    }

    /**
     * Loading显示
     *
     * @param msg Loading显示信息
     */
    public void showLoading(String msg, double timeout) {
        if (dialogLayout != null) {
            refreshLoadingVisibility();
            loadText.setText(msg);
            handler.sendEmptyMessageDelayed(-100, (long) (1e3 * timeout));
        }
    }

    /**
     * 返回Loading显示状态
     */
    public boolean isDialogShowing() {
        // True only while the overlay is visible; dispatchKeyEvent uses this to let the back key
        // close the overlay first.
        return dialogLayout != null && dialogLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置Loading显示隐藏状态
     *
     */
    public void refreshLoadingVisibility() {
        // Visibility follows the static XRefreshView.showLoading flag rather than the caller. The
        // image's drawable must be an AnimationDrawable or the cast throws.
        if (dialogLayout != null && XRefreshView.showLoading) {
            dialogLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadImage.getDrawable()).start();
        } else if (dialogLayout != null) {
            dialogLayout.setVisibility(View.GONE);
            ((AnimationDrawable) loadImage.getDrawable()).stop();
        }
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        // Because the -1000 handler checks this flag, a message still queued by showLoadingMessage
        // is dropped when it arrives.
        loadingMessagePending = false; // 取消尚未显示的加载提示
        if (dialogLayout != null) {
            dialogLayout.setVisibility(android.view.View.GONE);
            ((AnimationDrawable) loadImage.getDrawable()).stop();
        }
    }

    /**
     * The timeout argument is not used; it always hides.
     */
    public void onLoadingTimeout(double timeout) {
        hideLoading();
    }

    /**
     * Shows the text only if loading is still wanted 500 ms later. For example, if hideLoading
     * runs 300 ms after this call, the -1000 message finds the flag false and nothing appears.
     */
    public void showLoadingMessage(String msg) {
        loadingMessagePending = true;
        if (dialogLayout != null) {
            Message message = handler.obtainMessage();
            message.what = -1000;
            message.obj = msg;
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Subclasses override this to return true when they use the toolbar.
     */
    protected boolean hasActionBar() {
        return false;
    }

    /**
     * Receives every handler message except -100, -1000 and -1001, so subclasses can add their own
     * codes through the shared handler.
     */
    protected void handleMessage2(Message msg) {

    }

    /**
     * Runs at the end of onCreate, after all base views and the receiver are ready.
     */
    protected abstract void initPage(Bundle savedInstanceState);

    /**
     * Created during construction on the main thread, so its messages are handled there.
     */
    public Handler handler = new MessageHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(playStatusReceiver);
        hideLoading();
        // Only the overlay timeout is removed; other queued codes can still arrive.
        if (handler != null)
            handler.removeMessages(-100); // 取消loading隐藏
    }

    /**
     * 将初始化的layout设置到主界面的Content view上
     *
     * @param resId layout xml文件ID
     */
    protected final void setContentLayout(int resId) {
        // The layout is attached under the base frame, so the overlay and floating window stay
        // with the rest of the frame.
        if (rootLayout != null) {
            LayoutInflater.from(BaseActivity.this).inflate(resId, rootLayout, true);
        }
        // 加载窗体的其它相关属性
        if (FloatingViewManager.isRecording) {
            // A screen opened while recording picks up the floating window from
            // FloatingViewManager's shared state, so the window carries over from screen to
            // screen.
            setWindowVisible(true);
            loadAvatar(voiceWindowAvatar, FloatingViewManager.currentUrl);
            setVoiceAnimating(FloatingViewManager.isRecording);
        }
    }

    //窗体是否隐藏
    private void setWindowVisible(boolean isVisible) {
        // A null parent (no window view in the layout) makes this a no-op for both states.
        if (windowParent != null && isVisible) {
            windowParent.setVisibility(View.VISIBLE);
        } else if (windowParent != null) {
            windowParent.setVisibility(View.GONE);
        }
    }

    //窗体动画
    private void setVoiceAnimating(boolean isPlaying) {
        // A fresh rotation is loaded on each call; stopping clears only when an animation is
        // attached.
        if (isPlaying && voiceWindowBg != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.window_btn);
            voiceWindowBg.startAnimation(rotateAnim);
        } else if (voiceWindowBg != null && voiceWindowBg.getAnimation() != null) {
            voiceWindowBg.clearAnimation();
        }
    }

    //加载窗体图片
    private void loadAvatar(ImageView imageView, String avatar) {
        // Empty input becomes "", and full http URLs are kept as they are. The placeholder asset
        // path gets only the base URL, and any other relative path also gets a 50% resize query;
        // for example "a/b.jpg" becomes IMAGE_BASE_URL +
        // "a/b.jpg?x-oss-process=image/resize,p_50".
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else if (!avatar.startsWith("http")) {
            if (!("assets/images/user-noimg.png".equals(avatar))) {
                avatar = ApiConfig.IMAGE_BASE_URL + avatar + "?x-oss-process=image/resize,p_50";
            } else {
                avatar = ApiConfig.IMAGE_BASE_URL + avatar;
            }
        }
        // The URL is still built, but nothing loads when the view is null.
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(avatar, imageView, ImageOptions.avatarOptions);
        }
    }

    /**
     * 监听物理返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the key-down of back and never passes it to super. The first press hides a
        // visible overlay; otherwise the screen finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果Loading正在显示，先隐藏Loading
            if (isDialogShowing()) {
                dialogLayout.setVisibility(View.GONE);
                return false;
            }
            // Loading没有显示才finish
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 根据请求的URL地址，和ImageView的宽、高、Options生成想要的图片URL地址，并且加载到ImageView上
     *
     * @param imageView    承载图片的ImageView
     * @param imgUrl       请求的URL
     * @param targetWidth  想要的图片宽度
     * @param targetHeight 想要的图片高度
     * @param options      图片加载选项
     */
    protected void loadImageSized(ImageView imageView, String imgUrl, float targetWidth, float targetHeight, DisplayImageOptions options) {
        // Sizes are in dp and go through DensityUtils.dip2px before entering the query. Only a
        // height gives m_mfit with h_, only a width gives m_mfit with w_, both give m_fill with
        // both sizes, and neither gives a 50% resize. The placeholder path and full http URLs are
        // not resized.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else if (!imgUrl.startsWith("http")) {
            if ("assets/images/user-noimg.png".equals(imgUrl)) {
                imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl;
            } else if (targetWidth == 0 && targetHeight != 0) {
                int height = DensityUtils.dip2px(activity, targetHeight);
                imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,m_mfit,h_" + height + ",limit_0";
            } else if (targetHeight == 0 && targetWidth != 0) {
                int width = DensityUtils.dip2px(activity, targetWidth);
                imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,m_mfit,w_" + width + ",limit_0";
            } else if (targetWidth != 0 && targetHeight != 0) {
                int height = DensityUtils.dip2px(activity, targetHeight);
                int width = DensityUtils.dip2px(activity, targetWidth);
                imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width + ",limit_0";
            } else if (targetWidth == 0 && targetHeight == 0) {
                imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,p_50";
            }
        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
    }

    // 配置WebView并同步cookie
    protected void setupWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JS脚本
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 复杂页面内容混合加载问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setSaveEnabled(false);
        // With a WebViewClient set, links load inside this WebView and are not handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Cookies are copied for the page's URL so the page shares the app's HTTP session.
        syncCookies(url);
    }

    public void syncCookies(String url) {  //同步cookie
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Stale session cookies are removed first, so only the client's current cookies remain for
        // this URL.
        cookieManager.removeSessionCookie();
        List<cz.msebera.android.httpclient.cookie.Cookie> cookies = HttpHelper.cookieStore.getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                // Only name and value are copied, for example "sid=abc", so each cookie is set
                // against the given URL.
                String cookieString = cookies.get(i).getName() + "=" + cookies.get(i).getValue();
                cookieManager.setCookie(url, cookieString);
            }
        }
        // Pushes the cookie changes to storage so the WebView sees them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 初始化可移动的VoiceWindow并设置相应的监听器
     */
    private void initVoiceWindow() {
        // Any drag left over from a previous layout is reset; the bounds come from DisplayUtils.
        touchDragging = false;
        screenWidth = DisplayUtils.getScreenWidth(this);
        usableHeight = DisplayUtils.getScreenHeight(this);
        fullHeight = usableHeight;
        windowParent = (RelativeLayout) findViewById(R.id.window_parent);
        voiceWindowAvatar = (RoundImageView) findViewById(R.id.voice_window_image);
        voiceWindowBg = (ImageView) findViewById(R.id.voice_window_imagebg);
        windowBg = (ImageView) findViewById(R.id.window_imagebg);
        voiceWindowImage = (ImageView) findViewById(R.id.voice_window_imageview);
        // 截取整个点击事件
        windowBg.setOnTouchListener(new VoiceWindowTouchListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible frame is the status bar height.
        int statusBarHeight = rectangle.top;
        // This subtracts only once: with a 1920 screen and a 72 status bar, usableHeight becomes
        // 1848, and later focus changes skip because 1848 no longer equals 1920.
        if (usableHeight == fullHeight) {
            usableHeight -= statusBarHeight;
        }
    }

    @Override
    public Resources getResources() {
        // Every lookup resets the configuration to defaults with the saved locale, so resources
        // follow the in-app language choice rather than the system one.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.locale = LocaleUtils.getSavedLocale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    // 离开页面时处理Snackbar
    @Override
    protected void onPause() {
        // Called on every pause, before the framework's pause work.
        AppUtils.showSnackbar();
        super.onPause();
    }
}
