/*
 * Downloads the app package in the background while showing and updating a custom progress
 * notification. onStartCommand reads the app name and which screen to report to, prepares the
 * download through FileUtils, posts the notification, and then starts a thread running
 * DownloadRunnable. downloadFile streams the response into a file. At each two-percent step it
 * updates the notification and forwards the percentage to MainActivity or AboutAppActivity through
 * their static handlers. showNotification must run before downloadFile, because the download loop
 * writes into the view and manager that it sets up.
 */
package com.seltaria.androidapp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AboutAppActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {


    public UpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing.
        if (intent != null) {
            appName = intent.getStringExtra("app_name");
            activityClass = intent.getStringExtra("activityClass");
            FileUtils.prepareDownload(appName);
            //开启通知
            showNotification();
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void startDownload() {
        DownloadHandler handler = new DownloadHandler(this);
        Message msg = new Message();
        new Thread(new DownloadRunnable(this, msg, handler)).start();
    }

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Every notify uses the same id 0, so each progress update replaces the single download
     * notification.
     */
    int notificationId = 0;
    static final String DOWNLOAD_URL = ApiConfig.DOWNLOAD_BASE_URL + "androidapk/android.apk";
    /**
     * Public and static. It is reset to 0 at the start of each download and only ever moves up in
     * steps of 2.
     */
    public static int downloadProgress = 0;
    RemoteViews notificationView;
    PendingIntent pendingIntent;
    Intent intent;
    private String appName;
    private String activityClass;
    public void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        //设置小图标
        notificationBuilder.setSmallIcon(R.mipmap.icon_app);
        //设置任务栏中下载进程显示的文字
        notificationBuilder.setTicker(MyApp.getInstance().getString(R.string.start_download));
        //设置下载进度
        notificationView = new RemoteViews(MyApp.getInstance().getPackageName(), R.layout.notification_item);
        // 设置自定义View中Text的值
        notificationView.setTextViewText(R.id.notificationTitle, MyApp.getInstance().getString(R.string.downloading));
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        // A maximum of 100 lets the bar's value be the percentage directly.
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notificationBuilder.setContent(notificationView);
        intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //将Intent与pendingIntent关联起来
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public long downloadFile(String downloadUrl, String savePath) throws Exception {
        // 下载函数
        long totalReaded = 0;
        downloadProgress = 0;
        URL url = new URL(downloadUrl);
        // 打开URL链接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both the connect and read steps are limited to ten seconds, so a stalled transfer throws
        // instead of blocking the download thread indefinitely.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // 获取下载文件的大小
        int fileSize = conn.getContentLength();
        // 获取响应码，200为成功,300重定向，400，500错误
        int responseCode = conn.getResponseCode();
        // Only a 404 is rejected here. For other codes of 400 and above, HttpURLConnection throws
        // from getInputStream.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
            throw new Exception("fail!");
        // 获取响应代码的输入流
        InputStream is = conn.getInputStream();
        // 构建输出流
        OutputStream os = new FileOutputStream(savePath, false);
        int readed;
        byte[] buffer = new byte[1024];
        //读取到的数据长度
        while ((readed = is.read(buffer)) != -1) {
            os.write(buffer, 0, readed);
            totalReaded += readed;
            // The first chunk always shows 2%. After that, the shown value rises by 2 only when
            // the real percentage is at least 2 above it. For example, with a 100000-byte file
            // read in 1024-byte chunks, 4% appears only at 4096 bytes, where 409600 / 100000 = 4
            // and 4 - 2 >= 2.
            if (downloadProgress == 0 || (((totalReaded * 100) / fileSize) - 2 >= downloadProgress)) {
                downloadProgress += 2;
                notificationView.setTextViewText(R.id.notificationPercent, downloadProgress + "%");
                sendProgress(downloadProgress);
                notificationView.setProgressBar(R.id.notificationProgress, 100, downloadProgress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        is.close();
        os.close();
        // Once the file is written, a final 100 goes to the listening screen. The notification
        // itself is not updated here.
        sendProgress(100);
        return totalReaded;
    }

    /**
     * Progress messages use what = 100 and carry the percentage in arg1. activityClass "main"
     * sends them to MainActivity, "about" sends them to AboutAppActivity, and any other value
     * sends nothing.
     */
    private void sendProgress(int progress) {
        Message msg = new Message();
        msg.what = 100;
        msg.arg1 = progress;
        if (activityClass.equals("main")) {
            MainActivity.updateProgressHandler.sendMessage(msg);
        } else if (activityClass.equals("about")) {
            AboutAppActivity.downloadHandler.sendMessage(msg);
        }
    }
}
