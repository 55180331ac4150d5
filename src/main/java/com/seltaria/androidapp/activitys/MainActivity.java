/*
 * Hosts the app's four bottom tabs and the work that starts when the main screen opens. initPage
 * sets the layout and fires the user-info, dynamic-url and chat-connection requests, then binds
 * views and the MainReceiver, sets up the FragmentSwitcher and shows tab 0. After that it either
 * asks for location or checks for an update. Tab changes all go through onClick and selectTab,
 * with selectedTab telling a repeat tap from a switch. Deferred tab choices wait in
 * pendingPosition until onResume. A "rongyunconnect" broadcast registers the unread observer,
 * which then drives the badge in onCountChanged. The location flow runs from requestLocation
 * through the permission callback or onLocated and ends in updateUserPosition.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.amap.api.maps2d.model.LatLng;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.fragment.DadeshuoFragment;
import com.seltaria.androidapp.fragment.DiscoveryHomeFragment;
import com.seltaria.androidapp.fragment.MineFragment;
import com.seltaria.androidapp.rongyun.chat.ChatFragment;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.view.DragPointView;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.FragmentSwitcher;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionHelper;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;

public class MainActivity extends BaseFrameActivity implements View.OnClickListener,
        LocationHelper.LocationCallback, DragPointView.DragListener, ConfirmDialog.OnLeftButtonListener, ConfirmDialog.ConfirmListener, IUnReadMessageObserver {
    /**
     * Registered in initViews and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MainReceiver receiver;
    /**
     * Starts at -1, so no tab counts as selected yet. selectTab does not change this field; the
     * first tap on the discovery tab therefore switches to it again instead of refreshing.
     */
    private int selectedTab = -1;
    private DragPointView unreadBadge;
    /**
     * Badge size for counts from 1 to 99: a 19dp square aligned right, with a 2dp top margin and a
     * 14dp right margin.
     */
    private FrameLayout.LayoutParams layoutparams;
    private RadioButton discoveryTab;
    private RadioButton dadeshuoTab;
    private RadioButton chatTab;
    private RadioButton mineTab;
    private FragmentManager fragmentManager;
    /**
     * onClick calls methods on these four when the already selected tab is tapped again, so they
     * must be set by then. Nothing in this class assigns them.
     */
    DadeshuoFragment dadeshuoPage;
    MineFragment minePage;
    DiscoveryHomeFragment discoveryPage;
    ChatFragment chatPage;
    FragmentSwitcher fragmentSwitcher;
    /**
     * -10 means nothing is pending. handleIntent stores the "position" extra here, and onResume
     * acts only on -2, -3 and -4 before resetting it.
     */
    private int pendingPosition = -10;
    /**
     * Static, so a single handler instance is shared by every MainActivity instance.
     */
    public static Handler updateProgressHandler = new UpdateProgressHandler();
    private Button positive;
    /**
     * Held statically next to updateProgressHandler. showProgressDialog creates pd, and onDestroy
     * sets both fields to null.
     */
    static LinearLayout upload_ll;
    static ProgressDialog pd;
    private ImageView tv_unread1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the views.
        setContentLayout(R.layout.activity_main);
        loadUserInfo();
        connectRongYun();
        loadDynamicUrl();

        //记录是否打开main主页面
        SharedPrefsUtils.putPreference(this, "main_action", true, "main_activity");

        // Must run before bindTabClicks and selectTab, because both dereference the tab fields
        // that initViews assigns.
        initViews();

        //tab标签切换管理器初始化
        fragmentSwitcher = new MainTabsInitializer(this, R.id.fg_layout);
        bindTabClicks();
        // The switcher has to be initialised before selectTab calls show on it.
        fragmentSwitcher.init();
        selectTab(0);
        //通知
        handleIntent(getIntent());

        // isOpen 0 asks for location at once. isOpen 1 checks for an update first, and
        // checkForUpdate falls back to requestLocation only when there is no new version. Any
        // other value does neither.
        if (MyApp.isOpen == 0) {
            //进入main主界面就请求定位
            requestLocation();
        } else if (MyApp.isOpen == 1) {
            checkForUpdate();
        }
    }

    //获取临时权限后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the denial text on, so a refused location permission shows the reject_location
        // message.
        this.handlePermissionResult(activity, requestCode, grantResults, getString(R.string.reject_location));
    }

    /**
     * 处理定位授权结果：成功后进行定位
     *
     * @param context    上下文，都用activity了
     * @param requestCode 接口返回的请求码
     * @param arr        接口返回的授权结果数组
     * @param errorMsg      拒绝按钮的提示语
     */
    private void handlePermissionResult(Context context, int requestCode, int[] arr, String errorMsg) {
        // Only request code 10001 is handled; results for any other code are ignored.
        if (requestCode == 10001) {
            //拿到权限：启动定位
            if (arr.length > 0 && arr[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().startLocation();
            } else if (LocationHelper.getInstance().getLocationInfo().state != 2) {
                //没有拿到权限：显示拒绝提示框
                PermissionUtils.showPermissionDenied(context, errorMsg);
            }
        }
    }

    //设置监听器
    private void bindTabClicks() {
        dadeshuoTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    //崩溃重启
    private void handleCrashRestart() {
        // The crash flag is a text file under the "myapp" folder in external storage.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "myapp" + File.separator + "crash.text";
        int isGranted = this.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without write permission the flag is never read, so no restart can happen.
        if (isGranted == PackageManager.PERMISSION_GRANTED) {
            //已经获取WRITE_EXTERNAL_STORAGE权限：崩溃标记文件值为1时，删除文件，进行异常重启，不然跳过
            StringBuilder crashFlag = FileUtils.readFile(cachePath, "utf-8");
            // Only content that is exactly "1" triggers the restart. The file is deleted before
            // relaunching, so the next start does not restart again.
            if (crashFlag != null && crashFlag.toString().equals("1")) {
                FileUtils.deleteFile(new File(cachePath));
                // Relaunches this app's own launcher intent with CLEAR_TOP and finishes the
                // current instance.
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(MyApp.getInstance().getPackageName());
                //清除栈中其上的activity，进行一次重启
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets openPushConversation and handlePushMessageUri, which
        // read getIntent(), see the new extras.
        setIntent(intent);
        handleIntent(intent);
        // A "systemconversation" extra switches to the chat tab, and reconnects unless the client
        // is already CONNECTED or CONNECTING.
        if (intent.getBooleanExtra("systemconversation", false)) {
            chatTab.performClick();
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectStatus = RongIM.getInstance().getCurrentConnectionStatus();
            if (!connectStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                    && !connectStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                connectRongYun();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The instance is discarded; only its construction runs, on every restart of this
        // activity.
        new IntegralChecker("login", false);
    }

    //连接融云
    private void connectRongYun() {
        // All cached credentials come from the "user_info" preferences, with "" as the default for
        // each one.
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        String cloudToken = prefs.getString("rongyuntoken", "");
        String accessToken = prefs.getString("access_token", "");

        String realname = prefs.getString("realname", "");
        String avatar = prefs.getString("avatar", "");
        String id = prefs.getString("userid", "");

        // With no cached chat token, one is fetched from the server first. Otherwise the client
        // connects directly with the cached name and avatar.
        if (TextUtils.isEmpty(cloudToken)) {
            getCloudToken(realname, id, avatar, accessToken);
        } else {
            if (cloudToken != null) {
                RongYunUtils.connect(cloudToken, realname, avatar);
            } else {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.conversation_connect_failed), 1.0);
            }
        }
    }

    //network request to get token
    private void getCloudToken(String nickname, String id, String avatar, String accessToken) {
        // The request needs both the user id and the access token; without them only a warning
        // snackbar appears. isEmpty is also true for null, so null names and avatars become "".
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(accessToken)) {
            if (TextUtils.isEmpty(nickname)) {
                nickname = "";
            }
            if (TextUtils.isEmpty(avatar)) {
                avatar = "";
            }
            // A relative avatar gets the API base prepended. For example, "img/a.png" becomes
            // baseUrl + "img/a.png", and an empty avatar becomes baseUrl itself.
            if (!avatar.startsWith("http")) {
                //相对路径补全为完整地址
                avatar = ApiConfig.baseUrl + avatar;
            }

            final String nickname1 = nickname;
            final String avatar1 = avatar;
            RequestParams url = new RequestParams();
            url.put("name", nickname1);
            url.put("userid", id);
            url.put("avatar", avatar1);
            url.put("access_token", accessToken);
            // RongTokenCallback receives the normalised name and avatar, so it can use the same
            // values once the token arrives.
            HttpHelper.request(HttpMethod.GET, this, "http://api.appserver.example/rongcloud/userinfo/get_token", url, new RongTokenCallback(MainActivity.this, nickname1, avatar1));
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1.0);
        }
    }

    private void handleIntent(Intent intent) {
        //崩溃标记文件存在且值为1时重启应用
        handleCrashRestart();

        //通知
        if (intent != null && intent.hasExtra("notification") && dadeshuoTab != null) {
            dadeshuoTab.performClick();
        } else if (intent != null && intent.hasExtra("position")) {
            // Only stored here; onResume consumes it, and values other than -2, -3 and -4 are
            // dropped there.
            pendingPosition = intent.getIntExtra("position", 0);
        }
    }

    private void initViews() {
        // dip2px converts dp to pixels, so the badge keeps the same physical size on every
        // density.
        layoutparams = new FrameLayout.LayoutParams(DensityUtils.dip2px(this, 19.0F), DensityUtils.dip2px(this, 19.0F));
        layoutparams.gravity = Gravity.RIGHT;
        layoutparams.setMargins(0, DensityUtils.dip2px(this, 2.0F), DensityUtils.dip2px(this, 14.0F), 0);
        receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        // "finish", "mineshow", "minehide", "rongyunconnect" and the system-dialog action are
        // handled in MainReceiver.onReceive.
        filter.addAction("finish");
        filter.addAction("mineshow");
        filter.addAction("minehide");
        filter.addAction("rongyunconnect");
        filter.addAction("addressChange");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);
        unreadBadge = (DragPointView) findViewById(R.id.chat_num);
        dadeshuoTab = (RadioButton) findViewById(R.id.rb_tab_dadeshuo);
        chatTab = (RadioButton) findViewById(R.id.rb_tab_chat);
        discoveryTab = (RadioButton) findViewById(R.id.rb_tab_discovery);
        mineTab = (RadioButton) findViewById(R.id.rb_tab_mine);
        fragmentManager = getSupportFragmentManager();
        // Dragging the badge away ends in onDragOut.
        unreadBadge.setDragListencer(this);

        tv_unread1 = (ImageView) findViewById(R.id.tv_unread1);
        //更新布局与按钮
        upload_ll = (LinearLayout) findViewById(R.id.upload_ll);
        positive = (Button) findViewById(R.id.upload_positive_btn);
        // Both the update layout and its button route to onClick, but only the button's id has a
        // case there.
        upload_ll.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    //选择的tab
    public void selectTab(int position) {
        // All four tabs are unchecked first, so exactly one is checked afterwards. A position
        // outside 0–3 leaves every tab unchecked and shows no fragment.
        clearTabChecks();
        switch (position) {
            case 0:
                discoveryTab.setChecked(true);
                fragmentSwitcher.show(fragmentManager, "discovery");
                break;
            case 1:
                dadeshuoTab.setChecked(true);
                fragmentSwitcher.show(fragmentManager, "dadeshuo");
                break;
            case 2:
                chatTab.setChecked(true);
                // The chat tab shows the fragment tagged "dynamic", not "chat".
                fragmentSwitcher.show(fragmentManager, "dynamic");
                break;
            case 3:
                mineTab.setChecked(true);
                fragmentSwitcher.show(fragmentManager, "mine");
                break;
            default:
                break;
        }
    }

    //按键事件-按键被按下
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 只需判断退出情况
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                .ACTION_DOWN && event.getRepeatCount() == 0) {
            // Back never reaches super: it either hides the loading dialog or sends the task to
            // the background, so it never finishes this activity. During a forced update the
            // search key is consumed.
            if (isDialogShowing()) {
                hideLoading();
            } else {
                moveTaskToBack(true);
            }
            return false;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && MyApp.forced_updating == 1) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down what initPage and registerUnreadObserver set up, cancels this activity's
        // pending requests and drops the static view and dialog references.
        unregisterReceiver(receiver);

        //记录是否打开main主页面
        SharedPrefsUtils.putPreference(this, "main_action", false, "main_activity");
        //取消注册未读消息监听器
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);

        HttpHelper.cancelRequests(this, true);
        upload_ll = null;
        pd = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.upload_positive_btn: //安装APK
                // Opens the downloaded myapp.apk from the download folder in external storage,
                // using the package-archive MIME type, so the system installer handles it.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + MyApp.downloadDir + "/myapp.apk");
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                break;
            case R.id.rb_tab_discovery: //发现
                // A repeat tap refreshes the tab instead of switching: discovery scrolls to the
                // top and refreshes, dadeshuo reloads its list and chat shows its conversations.
                // On mine a repeat tap does nothing.
                if (selectedTab == 0) {
                    discoveryPage.scrollToTopAndRefresh();
                } else {
                    selectedTab = 0;
                    selectTab(0);
                }
                break;
            case R.id.rb_tab_dadeshuo: //大德说
                if (selectedTab == 1) {
                    dadeshuoPage.refreshList();
                } else {
                    selectedTab = 1;
                    selectTab(1);
                }
                break;
            case R.id.rb_tab_chat: //聊天
                if (selectedTab == 2) {
                    chatPage.showConversations();
                } else {
                    selectedTab = 2;
                    selectTab(2);
                }
                break;
            case R.id.rb_tab_mine: //我的
                if (selectedTab != 3) {
                    selectedTab = 3;
                    selectTab(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清除标签
     */
    private void clearTabChecks() {
        mineTab.setChecked(false);
        discoveryTab.setChecked(false);
        dadeshuoTab.setChecked(false);
        chatTab.setChecked(false);
    }

    @Override
    public void onDragOut() {
        // 运营帐号会话置顶设置
        RongYunUtils.setConversationToTop(Conversation.ConversationType.PRIVATE, "3119221", false);

        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE
        };
        // Hides the badge at once, broadcasts "minuFriend" and resets the "addFriend" flag. It
        // then clears unread status for the same four conversation types that
        // registerUnreadObserver watches.
        unreadBadge.setVisibility(View.GONE);
        sendBroadcast(new Intent("minuFriend"));

        SharedPrefsUtils.putPreference(this, "addFriend", false, "share_data");
        RongYunUtils.clearAllUnreadStatus(conversationTypes);
    }

    //根据position切换tab
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // performClick goes through onClick, so selectedTab is updated as well. -4 opens mine, -2
        // opens dadeshuo and -3 opens chat.
        if (pendingPosition == -4) {
            mineTab.performClick();
        } else if (pendingPosition == -2) {
            dadeshuoTab.performClick();
        } else if ((pendingPosition == -3)) {
            chatTab.performClick();
        }
        // Reset on every resume, so a pending position is acted on once at most.
        pendingPosition = -10;
    }

    //更新应用
    public void checkForUpdate() {
        // The long stored under MyApp.newVersionName is compared with TimeUtils.now(). A
        // non-forced dialog shows only after that time has passed, and a missing key reads as 0,
        // so it shows.
        SharedPreferences prefs = activity.getSharedPreferences("newVersion_info", MODE_PRIVATE);
        long days = prefs.getLong(MyApp.newVersionName, 0);
        String newVersionNameTemp = prefs.getString("newVersionName", "");
        if (MyApp.isHaveNewVersion == 1) {
            //记录有新版本
            SharedPrefsUtils.putPreference(this, "newVersion", true, "share_data");
            // The message text depends on whether Wi-Fi is connected.
            int tip = NetworkUtils.isWifiConnected(activity) ? R.string.find_new_version_wifi :
                    R.string.find_new_version_no_wifi;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.software_update))
                    .setMessage(getString(tip))
                    .setPositiveButton(getString(R.string.update), new UpdateConfirmListener(this));
            // A forced update gets no cancel button and cannot be dismissed. forced_updating 0
            // adds a cancel button whose listener receives the same preferences. Other values add
            // neither.
            if (MyApp.forced_updating == 1) {
                builder.setCancelable(false);
            } else if (MyApp.forced_updating == 0) {
                builder.setNegativeButton(getString(R.string.cancel), new UpdateReminderListener(this, prefs));
            }
            if (MyApp.forced_updating == 1) {
                builder.create().show();
            } else if (MyApp.isHaveNewVersion == 1) {
                if (!TextUtils.isEmpty(newVersionNameTemp) && newVersionNameTemp.equals(newVersionNameTemp)) {
                    if (newVersionNameTemp.equals(newVersionNameTemp) && days < TimeUtils.now()) {
                        builder.create().show();
                    }
                } else {
                    builder.create().show();
                }
            }
        } else {
            // Location is requested here only when there is no new version, so the update prompt
            // and the location request never start together.
            requestLocation();
        }
    }

    //请求定位
    private void requestLocation() {
        // Nothing happens when isLocationEnabled is false. State 0 asks for permission, state 1
        // waits for onLocated, and any other state posts the known position.
        if (PermissionUtils.isLocationEnabled(activity)) {
            SharedPrefsUtils.putPreference(this, "newVersion", false, "share_data");
            if (LocationHelper.getInstance().getLocationInfo().state == 0) {
                //未授权：申请定位权限
                PermissionHelper permissionHelper = new PermissionHelper(MainActivity.this);
                permissionHelper.requestPermission();
            } else if (LocationHelper.getInstance().getLocationInfo().state == 1) {
                //已拿到定位权限，但是没有完成定位：等待定位回调
                LocationHelper.getInstance().setCallback(this);
            } else {
                //拿到权限并且完成定位，更新用户位置
                updateUserPosition();
            }
        }
    }

    //定位完成
    @Override
    public void onLocated(LatLng latlng) {
        // The latlng argument is not used; the position is read back from LocationHelper in
        // updateUserPosition.
        if (LocationHelper.getInstance().getLocationInfo().state == 0) {
            // 申请定位权限
            PermissionHelper permissionHelper = new PermissionHelper(MainActivity.this);
            permissionHelper.requestPermission();
        } else {
            //定位完成，更新用户位置
            updateUserPosition();
        }
    }

    //更新进度条
    final void showProgressDialog() {
        // A horizontal bar from 0 to 100 that the user cannot cancel. It is stored in the static
        // pd field.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setMax(100);
        pd.show();
    }

    //点击dismiss按钮提醒
    @Override
    public void onConfirm(Dialog ios) {
        ios.dismiss();
    }

    //更新用户位置
    private void updateUserPosition() {
        // Both coordinates are read from LocationHelper before the network and token check. The
        // POST is sent only when both pass, and NoOpCallback takes the reply.
        String access_token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", null);
        double longitude = LocationHelper.getInstance().getLocationInfo().latLng.longitude;
        double latitude = LocationHelper.getInstance().getLocationInfo().latLng.latitude;
        if (NetworkUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(access_token)) {
            RequestParams url = new RequestParams();
            url.put("access_token", access_token);
            url.put("lat", latitude);
            url.put("lng", longitude);
            HttpHelper.request(HttpMethod.POST, activity, "http://api.appserver.example/v6_appserver/user/updateUserPosition", url, new NoOpCallback(MainActivity.this));
        }
    }

    //点击cancel按钮提醒
    @Override
    public void onLeftButton(Dialog dialog) {
        dialog.dismiss();
    }

    //加载动态url
    private void loadDynamicUrl() {
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        String access_token = prefs.getString("access_token", null);
        // Skipped without a network connection or a stored access token. DynamicUrlCallback
        // handles the reply.
        if (NetworkUtils.isNetworkAvailable(this) && access_token != null) {
            RequestParams url = new RequestParams();
            url.put("access_token", access_token);
            HttpHelper.request(HttpMethod.POST, this, "http://api.appserver.example/v4_user/user/dynamic_url", url, new DynamicUrlCallback(MainActivity.this));
        }
    }

    /**
     * 注册未读消息监听器，
     */
    private void registerUnreadObserver() {
        // Called on each "rongyunconnect" broadcast. After the observer is added, any pending push
        // conversation is opened and any push URI is handled.
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE
        };
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);

        //开启消息界面
        openPushConversation();

        //消息推送uri的解析
        handlePushMessageUri();
    }

    //开启消息界面
    private void openPushConversation() {
        // Both push extras are required. valueOf needs an exact enum constant name such as
        // "PRIVATE"; any other string throws IllegalArgumentException.
        if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {
            final String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
            final String targetId = getIntent().getStringExtra("PUSH_TARGETID");
            RongIM.getInstance().getConversation(
                    Conversation.ConversationType.valueOf(conversationType),
                    targetId,
                    new ConversationOpenCallback(MainActivity.this, conversationType, targetId));
        }
    }

    //消息推送uri的解析
    private void handlePushMessageUri() {
        Intent intent = getIntent();
        // Only data with the "rong" scheme and a path containing "push_message" is handled.
        // Without a stored chat token the user is logged out; otherwise the client connects unless
        // it is already CONNECTED.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            if (intent.getData().getPath().contains("push_message")) {
                SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
                String rongcloudToken = prefs.getString("rongyuntoken", null);
                if (rongcloudToken == null) {
                    logout();
                } else {
                    //判断是否处于连接状态
                    RongIMClient.ConnectionStatusListener.ConnectionStatus connectStatus = RongIM.getInstance().getCurrentConnectionStatus();
                    if (!connectStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.connect(rongcloudToken, new RongConnectCallback(MainActivity.this));
                    }
                }
            }
        }
    }

    @Override
    public void onCountChanged(int i) {
        // 0 hides the badge and 1–99 shows the number at 12sp in the 19dp square. Anything else,
        // including negative counts, shows "99+" at 8sp.
        if (i == 0) {
            unreadBadge.setVisibility(View.GONE);
        } else if ((i > 0) && (i < 100)) {
            unreadBadge.setTextSize(12.0F);
            unreadBadge.setLayoutParams(layoutparams);
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(String.valueOf(i));
        } else {
            // The right margin is 34dp minus the badge width, so the badge's right edge lines up
            // at a fixed distance. At density 2, 34dp is 68px; if "99+" measures 17px, the width
            // is 17 + 6 = 23px and the margin is 45px.
            int PADDING = DensityUtils.dip2px(this, 34.0F);
            unreadBadge.setTextSize(8f);
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.textview_8sp));
            float width = paint.measureText("99+");
            float PADDINGEND = width + DensityUtils.dip2px(this, 3.0F);
            // This local variable shadows the field, so the field keeps its 19dp size for later
            // counts below 100.
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int) (PADDINGEND), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.gravity = Gravity.RIGHT;
            layoutparams.setMargins(0, DensityUtils.dip2px(this, 2.0F), (int) (PADDING - PADDINGEND), 0);
            unreadBadge.setLayoutParams(layoutparams);
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText("99+");
        }
    }

    //加载用户信息
    private void loadUserInfo() {
        // Only sent when an access token is stored; UserInfoCallback handles the reply.
        String access_token = getSharedPreferences("user_info", MODE_PRIVATE).getString("access_token", "");
        if (!TextUtils.isEmpty(access_token)) {
            RequestParams url = new RequestParams();
            url.put("access_token", access_token);
            HttpHelper.request(HttpMethod.POST, this, "http://api.appserver.example/v6_appserver/login/v6_userinfo", url, new UserInfoCallback(MainActivity.this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onPageStart and onResume analytics calls in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * An inner class, so it can call finish, moveTaskToBack and registerUnreadObserver on the
     * owning activity.
     */
    public class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // "finish" closes this activity, and "mineshow"/"minehide" toggle the
                    // tv_unread1 dot.
                    if (action.equals("finish")) {
                        finish();
                    } else if (action.equals("mineshow")) {
                        if (tv_unread1 != null) {
                            tv_unread1.setVisibility(View.VISIBLE);
                        }
                    } else if (action.equals("minehide")) {
                        if (tv_unread1 != null) {
                            tv_unread1.setVisibility(View.GONE);
                        }
                    } else if (action.equals("rongyunconnect")) {
                        registerUnreadObserver();
                    } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        //获取Home键事件
                        String reason = intent.getStringExtra("reason");
                        // The task moves to the background only when the "reason" extra equals the
                        // literal string "reason".
                        if ("reason".equals(reason)) {
                            //表示按了home键,程序到了后台
                            moveTaskToBack(true);
                        }
                    }
                }
            }
        }
    }
}
