/*
 * Shows the app's about screen, which offers a version label, a store page link, topic, suggestion
 * and points screens, an update check and a hidden diagnostics flow. Tapping the logo ten times
 * within ten seconds opens a consent dialog. The steps after consent are fetchExternalIp, two
 * inner ping tasks that store their results in shared fields, and uploadDiagnoseInfo, which sends
 * the built text report through OssUploader. The tap counter is shared state, and it is reset on
 * pause and after any upload result so the gesture can start over. The update check sends the
 * local version, and showUpdateDialog then reads the package-visible hasNewVersion and
 * forceUpdateMode fields.
 */
package com.seltaria.androidapp.activitys;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.AppVersion;
import com.seltaria.androidapp.util.DeviceInfo;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.DnsReader;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.IpAddressUtils;
import com.seltaria.androidapp.util.NetworkTypeUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PingUtils;
import com.seltaria.androidapp.util.SharedPrefsUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The activity handles its own view clicks and, as an OssUploader.UploadListener, the result of
 * the diagnostics upload.
 */
public class AboutAppActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener {
    private ImageView unreadBadge;
    /**
     * Counts logo taps since the last reset; it keeps rising past ten until resetClickState runs.
     */
    private int clickCount = 0;
    /**
     * Holds the time of the first counted tap in epoch milliseconds, which starts the ten-second
     * window.
     */
    private long firstClickTime;
    private long lastClickTime;
    /**
     * Each ping task writes one of these two fields, and each task checks both, so a report is
     * built only once both are non-empty.
     */
    private String apiServerPingResult;
    private String baiduPingResult;
    /**
     * Package-visible; the ping tasks append it to the report as the external address.
     */
    String externalIp;
    /**
     * Set as a side effect of buildDiagnoseInfo, and read right after that call when the ping
     * tasks append the IP block.
     */
    private String internalIp;
    private Button uploadButton;
    /**
     * Static, so it is reachable without an instance; onDestroy nulls it and progressDialog so
     * these static fields do not keep a destroyed activity's views alive.
     */
    static LinearLayout uploadLayout;
    /**
     * showUpdateDialog compares this with 1, and only 1 shows the dialog; the local boolean of the
     * same name in setupViews is a separate variable.
     */
    int hasNewVersion;
    /**
     * A value of 1 makes the update dialog non-cancelable with no cancel button, and 0 adds a
     * cancel button; any other value leaves it cancelable with no cancel button.
     */
    int forceUpdateMode;
    static ProgressDialog progressDialog;

    /**
     * Static, so every instance shares one handler; its message handling lives in
     * DownloadProgressHandler.
     */
    public static Handler downloadHandler = new DownloadProgressHandler();

    @Override
    protected void initPage(Bundle bundle) {
        // The layout must be set before setupViews, because every findViewById there searches it.
        setContentLayout(R.layout.activity_about_app);
        setupViews();
    }

    private void setupViews() {
        String versionName = AppVersion.getVersionName(this);
        // Falls back to a hard-coded version string when the lookup returns null or empty.
        versionName = TextUtils.isEmpty(versionName) ? "2.1.7" : versionName;
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        TextView versionText = (TextView) findViewById(R.id.logo_text);
        versionText.setText(getString(R.string.app_name) + " V " + versionName);
        findViewById(R.id.clear_cache_rl).setOnClickListener(this);
        findViewById(R.id.topic_rl).setOnClickListener(this);
        findViewById(R.id.help_rl).setOnClickListener(this);
        findViewById(R.id.integral_parent).setOnClickListener(this);
        findViewById(R.id.check_parent).setOnClickListener(this);
        unreadBadge = (ImageView) findViewById(R.id.tv_unread);

        // Reads the stored update flag from the "share_data" preferences, defaulting to false when
        // it is absent.
        boolean hasNewVersion = (Boolean) SharedPrefsUtils.getPreference(this,
                "newVersion", false, "share_data");
        if (hasNewVersion) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }

        // The upload layout and the install button both route to onClick, but only the button has
        // a case there.
        uploadLayout = (LinearLayout) findViewById(R.id.upload_ll);
        uploadButton = (Button) findViewById(R.id.upload_positive_btn);
        uploadLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case starts a screen or a step; unknown ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.iv_logo:
                onLogoClicked();
                break;
            case R.id.clear_cache_rl:
                // With network, opens the store listing for this app's package through a market
                // URI; without it, only a short warning appears.
                if (NetworkUtils.isNetworkAvailable(AboutAppActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + MyApp.getInstance().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network_fails), 1D);
                }
                break;
            case R.id.topic_rl:
                Intent intent = new Intent(this, TopicAppActivity.class);
                // Passes the topic URL and an "about" type marker as extras to TopicAppActivity.
                intent.putExtra("url", ApiConfig.topicUrl);
                intent.putExtra("type", "about");
                startActivity(intent);
                break;
            case R.id.help_rl:
                //建议
                startActivity(new Intent(this, ProPosalActivity.class));
                break;
            case R.id.integral_parent://积分
                startActivity(new Intent(this, IntegralActivity.class));
                break;
            case R.id.check_parent:
                // Clears the badge and the stored flag before the check, so the badge stays hidden
                // even if the check fails or finds nothing.
                unreadBadge.setVisibility(View.GONE);
                SharedPrefsUtils.putPreference(this, "newVersion", false, "share_data");
                checkNewVersion();
                break;
            case R.id.upload_positive_btn: {
                // Builds the path external storage root, then MyApp.downloadDir, then
                // app_update.apk, and hands it to the system installer by the package-archive MIME
                // type.
                String apkName = "app_update.apk";
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" +
                        MyApp.downloadDir + "/" + apkName));
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(installIntent);
                break;
            }
            default:
                break;
        }
    }

    private void onLogoClicked() {
        // The first tap records the start time. Taps five to nine show how many remain, so the
        // sixth tap shows "4". The tenth tap opens the diagnostics dialog if fewer than ten whole
        // seconds have passed.
        switch (clickCount) {
            case 0:
                clickCount++;
                firstClickTime = System.currentTimeMillis();
                break;
            default:
                clickCount++;
                if (clickCount == 10) {
                    lastClickTime = System.currentTimeMillis();
                    // Integer division truncates, so 9,999 ms gives 9 and passes while 10,000 ms
                    // gives 10 and fails. After a failed tenth tap, further taps do nothing until
                    // the counter is reset.
                    if ((lastClickTime - firstClickTime) / 1000 < 10) {//10秒钟内连续点击10次，才会显示
                        showDiagnoseDialog();
                    }
                } else if (clickCount > 4 && clickCount < 10) {
                    String remainingClicks = "" + (10 - clickCount);
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.click_show_message, remainingClicks), 1D);
                }
                break;
        }
    }

    /**
     * Called on pause, when fetchExternalIp finds no network, and after either upload outcome, so
     * the ten-tap gesture can be repeated.
     */
    final void resetClickState() {
        clickCount = 0;
        firstClickTime = 0L;
        lastClickTime = 0L;
    }

    private void showDiagnoseDialog() {
        // The dialog is non-cancelable, so the user must choose: confirm goes to
        // AboutAppDiagnoseListener and the left button to AboutAppDiagnoseCancelListener.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.wits_tips));
        confirmDialog.setCancelable(false);
        confirmDialog.setTexts(getString(R.string.gather_phone_info_message),
                getString(R.string.cancel), getString(R.string.gather_message));

        confirmDialog.setConfirmListener(new AboutAppDiagnoseListener(this));
        confirmDialog.setOnLeftButtonListener(new AboutAppDiagnoseCancelListener(this));
        confirmDialog.show();
    }

    private void showSendDiagnoseDialog(final String message) {
        // This is the second consent step; the finished report travels inside the confirm listener
        // so it can be uploaded if the user agrees.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.wits_tips));
        confirmDialog.setCancelable(false);
        confirmDialog.setTexts(getString(R.string.send_phone_info),
                getString(R.string.cancel), getString(R.string.send_message));

        confirmDialog.setConfirmListener(new AboutAppSendDiagnoseListener(this, message));
        confirmDialog.setOnLeftButtonListener(new AboutAppSendCancelListener(this));
        confirmDialog.show();
    }

    /**
     * Collects account, device, storage, permission and network details into blocks of
     * "label:value" lines, each wrapped in braces with CRLF line ends. For example, the first
     * block for user id 42 is "{", then "用户ID:42", then the token and app version lines, then "}".
     */
    private String buildDiagnoseInfo() {
        StringBuilder result = new StringBuilder();
        String EMPTY = "";
        String megabytes = "MB";
        // A missing user id or token becomes an empty string rather than null.
        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = preferences.getString("userid", EMPTY);
        String accessToken = preferences.getString("access_token", EMPTY);
        String versionName = AppVersion.getVersionName(activity);
        String phoneModel = Build.MODEL;
        String osVersion = Build.VERSION.SDK;
        String availableMemory = DeviceInfo.getAvailableMemory(activity);
        String totalMemory = DeviceInfo.getTotalMemory(activity);
        String availableInternalStorage = DeviceInfo.getAvailableInternalStorage() + megabytes;
        String totalInternalStorage = DeviceInfo.getTotalInternalStorage() + megabytes;
        String availableExternalStorage = DeviceInfo.getAvailableExternalStorage() + megabytes;
        String totalExternalStorage = DeviceInfo.getTotalExternalStorage() + megabytes;
        String screenDensity = DisplayUtils.getScreenDensity(activity) + "px";
        // Side effect: stores the device address in internalIp for the ping tasks' report.
        internalIp = IpAddressUtils.getDeviceIpAddress(activity);
        String dns1 = DnsReader.getPrimaryDns();
        String dns2 = DnsReader.getSecondaryDns();

        String yes = "yes", no = "no";
        String androidRecordaudio = no;
        // Each permission is reported as "yes" only when it is currently granted, otherwise as
        // "no".
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            androidRecordaudio = yes;
        String androidWriteExternalStorage = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            androidWriteExternalStorage = yes;
        String androidReadExternalStorage = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            androidReadExternalStorage = yes;
        String androidCamera = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            androidCamera = yes;
        String androidAccessCoarseLocation = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            androidAccessCoarseLocation = yes;
        String androidAccessFineLocation = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            androidAccessFineLocation = yes;
        String androidReadContacts = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            androidReadContacts = yes;
        String androidSendSms = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
            androidSendSms = yes;
        String androidReadPhoneState = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            androidReadPhoneState = yes;
        String androidCallPhone = no;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            androidCallPhone = yes;
        String netType = EMPTY;
        // Codes 0 to 5 map to labels; any other code leaves netType empty.
        switch (NetworkTypeUtils.getNetworkType(activity)) {
            case 0:
                netType = "NETWORN_NONE";
                break;
            case 1:
                netType = "NETWORN_WIFI";
                break;
            case 2:
                netType = "NETWORN_2G";
                break;
            case 3:
                netType = "NETWORN_3G";
                break;
            case 4:
                netType = "NETWORN_4G";
                break;
            case 5:
                netType = "NETWORN_MOBILE";
                break;
        }
        String networkoperatorName = NetworkTypeUtils.getOperatorName(activity);
        // Takes the connection status text from the RongIM client.
        String connectionStatus = RongIM.getInstance().getCurrentConnectionStatus().getMessage();

        result.append("{").append("\r\n").
                append("用户ID:").append(userId)
                .append("\r\naccess_token:").append(accessToken)
                .append("\r\napp版本:").append(versionName).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("机型:").append(phoneModel)
                .append("\r\n系统版本:").append(osVersion)
                .append("\r\n分辨率:").append(screenDensity).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("剩余内存:").append(availableMemory)
                .append("\r\n手机总运行内存:").append(totalMemory).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("手机内部可用的存储空间:").append(availableInternalStorage)
                .append("\r\n手机内部总存储空间:").append(totalInternalStorage).append("\r\n")
                .append("手机外部可用存储空间:").append(availableExternalStorage)
                .append("\r\n手机外部总存储空间:").append(totalExternalStorage).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("dns1:").append(dns1).append("\r\n")
                .append("dns2:").append(dns2).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("录音权限:").append(androidRecordaudio).append("\r\n")
                .append("写入信息权限:").append(androidWriteExternalStorage)
                .append("\r\n读出信息权限:").append(androidReadExternalStorage).append("\r\n")
                .append("获取摄像权限:").append(androidCamera)
                .append("\r\n获取经纬度信息权限:").append(androidAccessCoarseLocation).append("\r\n")
                .append("定位权限:").append(androidAccessFineLocation).append("\r\n")
                .append("访问联系人通讯录信息权限:").append(androidReadContacts)
                .append("\r\n发送短信权限:").append(androidSendSms)
                .append("\r\n访问电话状态权限:").append(androidReadPhoneState).append("\r\n")
                .append("拨打电话权限:").append(androidCallPhone).append("\r\n")
                .append("}").append("\r\n");
        result.append("{").append("\r\n")
                .append("当前网络:").append(netType)
                .append("\r\n融云链接状态:").append(connectionStatus)
                .append("\r\n运营商:").append(networkoperatorName).append("\r\n")
                .append("}").append("\r\n");
        return result.toString();

    }


    /**
     * With network, sends a GET with no parameters to an external IP lookup and hands the response
     * to AboutAppCallback. Without network, it resets the tap counter and shows a warning.
     */
    final void fetchExternalIp() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            RequestParams params = new RequestParams();
            HttpHelper.request(HttpMethod.GET, activity, "http://pv.sohu.com/cityjson?ie=utf-8", params, new AboutAppCallback(this));
        } else {
            resetClickState();
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1D);
        }
    }

    final void uploadDiagnoseInfo(String diagnoseInfo) {//上传诊断信息
        AppUtils.showSuccessSnackbar(activity, getString(R.string.uploading));
        // The object key is diagnoseInfo/android/, then the user id, a dash, the timestamp and
        // ".txt"; user 42 gives "diagnoseInfo/android/42-" followed by the timestamp. A missing
        // user id makes the name part start with "-".
        String fileName = "diagnoseInfo/android/" + getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "") + "-" + buildTimestamp() + ".txt";
        // The bytes use the platform default charset, and this activity receives the result
        // callback.
        OssUploader.getInstance().uploadBytes(fileName, diagnoseInfo.getBytes(), this);
    }

    @Override
    public void onUploadSuccess(String success) {
        // Both upload outcomes reset the tap counter.
        AppUtils.showSuccessSnackbarTimed(activity, getString(R.string.diagnose_info_update_success), 2D);
        resetClickState();
    }

    @Override
    public void onUploadError() {
        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.diagnose_info_update_failed), 2D);
        resetClickState();
    }

    private String buildTimestamp() {
        // The pattern runs from year to second with no separators, giving a name part that sorts
        // by time.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormater.setTimeZone(TimeZone.getDefault());
        return TimeUtils.format(dateFormater);
    }

    private void checkNewVersion() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1D);
            return;
        }
        // Shows a loading message, then sends a GET to the version endpoint with type 1 and the
        // local version name and code; AboutAppUpdateCallback receives the reply.
        showLoadingMessage(getString(R.string.check_new_version));
        RequestParams params = new RequestParams();
        params.put("type", 1);
        params.put("version_name", MyApp.localVersionName);
        params.put("version_code", MyApp.localVersionCode);
        HttpHelper.request(HttpMethod.GET, this, "http://api.app-service.example/v3_user/user/check_version", params, new AboutAppUpdateCallback(this));
    }

    public void showUpdateDialog() {
        // The message text differs between Wi-Fi and other connections, and the update button goes
        // to AboutAppUpdateDialogListener.
        if (1 == hasNewVersion) {
            String message;
            if (NetworkUtils.isWifiConnected(activity)) {
                message = getString(R.string.find_new_version_wifi);
            } else {
                message = getString(R.string.find_new_version_no_wifi);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.software_update))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.update), new AboutAppUpdateDialogListener(this));
            if (1 == forceUpdateMode) {
                builder.setCancelable(false);
            } else if (0 == forceUpdateMode) {
                builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));
            }
            builder.create().show();
        }
    }

    /**
     * A horizontal bar with a maximum of 100, so progress values read as percentages; it is
     * non-cancelable, so back cannot dismiss it.
     */
    final void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    // 强制更新时屏蔽搜索键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // && binds before ||, so the search key is consumed only while MyApp.forced_updating is 1,
        // returning true without calling the superclass; every other event goes to the superclass.
        return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && 1 == MyApp.forced_updating || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start pairs with the page end in onPause, and both are keyed by the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());// 手动统计页面
        MobclickAgent.onResume(this);// 上下文
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means taps made before leaving the screen don't count after the user
        // comes back.
        resetClickState();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);// 上下文
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpHelper to cancel requests made with this activity, so their replies are not
        // handled for a destroyed screen.
        HttpHelper.cancelRequests(this, true);
        uploadLayout = null;
        progressDialog = null;
    }

    /**
     * An inner, non-static task, so it can write apiServerPingResult and call the activity's
     * report builders; doInBackground runs the ping off the main thread and onPostExecute runs on
     * it.
     */
    class ApiServerPingTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return pingHost(params);
        }

        @Override
        protected void onPostExecute(String result) {
            sendReport(result);
        }

        protected String pingHost(String... params) {
            apiServerPingResult = PingUtils.pingHost("api.app-service.example");
            return apiServerPingResult;
        }

        protected void sendReport(String result) {
            // If the other ping's field is still empty, this call skips, so the report comes from
            // whichever task finishes second. The report is the device info plus a ping block and
            // an IP block, with both addresses on one line.
            if (TextUtils.isEmpty(apiServerPingResult) || TextUtils.isEmpty(baiduPingResult)) {
                //ignore
            } else {
                String diagnoseInfo = buildDiagnoseInfo()
                        + "{" + "\r\n"
                        + "netPingBaiDu:" + baiduPingResult + "\r\n"
                        + "netPingApiServer:" + apiServerPingResult + "\r\n"
                        + "}" + "\r\n"
                        + "{" + "\r\n"
                        + "外网Ip地址:" + externalIp + "当前Ip地址:" + internalIp + "\r\n"
                        + "}" + "\r\n"
                        ;

                // Clears any snackbar before the send dialog appears.
                AppUtils.dismissSnackbar(activity);
                showSendDiagnoseDialog(diagnoseInfo);
            }
        }
    }

    /**
     * Mirrors ApiServerPingTask, but pings a public search host and writes baiduPingResult
     * instead.
     */
    class BaiduNetPingTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return pingHost(params);
        }

        @Override
        protected void onPostExecute(String result) {
            sendReport(result);
        }

        protected String pingHost(String... params) {
            baiduPingResult = PingUtils.pingHost("www.baidu.com");
            return baiduPingResult;
        }

        protected void sendReport(String result) {
            // Uses the same both-fields-present check as ApiServerPingTask, so only one of the two
            // tasks builds the report.
            if (TextUtils.isEmpty(apiServerPingResult) || TextUtils.isEmpty(baiduPingResult)) {
                //ignore
            } else {
                String diagnoseInfo = buildDiagnoseInfo()
                        + "{" + "\r\n"
                        + "netPingBaiDu:" + baiduPingResult + "\r\n"
                        + "netPingApiServer:" + apiServerPingResult + "\r\n"
                        + "}" + "\r\n"
                        + "{" + "\r\n"
                        + "外网Ip地址:" + externalIp + "当前Ip地址:" + internalIp + "\r\n"
                        + "}" + "\r\n"
                        ;
                AppUtils.dismissSnackbar(activity);
                showSendDiagnoseDialog(diagnoseInfo);
            }
        }
    }

}
