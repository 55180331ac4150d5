/*
 * Sets up process-wide state when the application starts. It stores itself as a static singleton,
 * fills public static version and push-token fields, and installs a crash-marker handler. It then
 * starts the image loader, Rong IM, Umeng push, ShareSDK and WeChat clients, and finally starts
 * KeepLiveService. Other code reads these static fields; before onCreate runs they hold their
 * initial values.
 */
package com.seltaria.androidapp;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltaria.androidapp.rongyun.RongImManager;
import com.seltaria.androidapp.service.KeepLiveService;
import com.seltaria.androidapp.service.MyPushIntentService;
import com.seltaria.androidapp.util.LocaleUtils;
import com.seltaria.androidapp.util.LocationHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.framework.ShareSDK;
import io.rong.imkit.RongIM;

/**
 * 描述：应用Application，初始化图片加载、融云、友盟、ShareSDK、微信，并记录崩溃标记
 */
public class MyApp extends Application {

    /**
     * Set at the very start of onCreate; getInstance returns null before that.
     */
    private static MyApp instance;
    // 版本检查结果
    public static int isOpen;
    /**
     * Not assigned anywhere in this class; they keep Java's default of 0 until other code sets
     * them.
     */
    public static int isHaveNewVersion;
    public static int forced_updating;
    public static String newVersionName = "";
    /**
     * Filled by readVersion from the installed package; they keep their initial values if the
     * package lookup fails.
     */
    public static String localVersionName = "";
    public static int localVersionCode;
    // 友盟推送的设备号
    public static String devicetoken = "";
    // 外部存储上的下载目录
    public static String downloadDir = "myapp";

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before any other setup step, so code run from the steps below can
        // already reach the application through getInstance.
        instance = this;
        LocaleUtils.applyLanguage();
        readVersion();
        // The crash handler is installed before the SDKs are initialised, so an uncaught exception
        // thrown while any of them starts is also recorded.
        handleCrash();
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //融云
        RongIM.init(this);
        // Keeps this order: RongIM.init has already run when the app's own manager is initialised.
        RongImManager.init(this);
        //友盟统计与推送
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // PushAgent is used only after UMConfigure.init has run on the line above.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is kept both in the static field for this process and in the user_info
                // preferences, so it survives a restart; apply writes asynchronously.
                devicetoken = deviceToken;
                getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("devicetoken", deviceToken).apply();
            }

            // A failed registration is ignored, so devicetoken keeps whatever value it already
            // had.
            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
        //分享
        ShareSDK.initSDK(this);
        //微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The same app id is used both to create the API object and to register it.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //定位：登录页据此判断是否在大陆以外
        LocationHelper.getInstance();
        //保活服务
        startService(new Intent(this, KeepLiveService.class));
    }

    /**
     * Reads versionName and versionCode of this package. If the lookup fails, the stack trace is
     * printed and both fields keep their previous values.
     */
    private void readVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersionName = info.versionName;
            localVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //崩溃时写入标记文件，MainActivity据此重启
    private void handleCrash() {
        // The previous default handler is captured before being replaced, so the new handler can
        // pass each crash on to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The marker directory is the external storage root plus myapp; mkdirs returns
                // false without throwing when the directory already exists.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "myapp");
                dir.mkdirs();
                // Any failure while writing the marker is caught here, so the crash is still
                // handed on below.
                try {
                    FileOutputStream out = new FileOutputStream(new File(dir, "crash.text"));
                    out.write("1".getBytes("utf-8"));
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Handing the crash to the previous handler keeps the platform's normal crash
                // handling. When there was no previous handler, this method simply returns.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }
}
