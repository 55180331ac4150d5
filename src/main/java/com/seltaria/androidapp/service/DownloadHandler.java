/*
 * Turns the download result that DownloadRunnable posts into a status-bar notification for the
 * owning UpdateService. A what of 1 means success: the notification opens the package installer on
 * FileUtils.apkFile, and the service is then stopped. A what of 0 means failure: only a
 * notification is shown and the service keeps running. Any other value just stops the service. The
 * handler writes the service's notificationBuilder and pendingIntent fields directly, so the
 * failure case reuses whatever pendingIntent the service already holds.
 */
package com.seltaria.androidapp.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.FileUtils;

class DownloadHandler extends Handler {
    /**
     * 下载任务的自定义 Service。
     */
    final UpdateService service;
    DownloadHandler(UpdateService updateService) {
        service = updateService;
    }

    @Override
    public void handleMessage(Message msg) {
        //通知栏的构建对象
        service.notificationBuilder = new NotificationCompat.Builder(service);
        service.notificationBuilder.setSmallIcon(R.mipmap.icon_app);
        service.notificationBuilder.setTicker("下载..");
        switch (msg.what) {
            //下载完成后，点击通知安装新版本的应用
            case 1:
                Uri uri = Uri.fromFile(FileUtils.apkFile);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // On API 24 and later the read-URI grant flag is added; both branches set the same
                // data and MIME type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
                // 安装软件页面
                service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);

                // 点击后，通知被取消，并跳转到指定内容
                service.notificationBuilder.setAutoCancel(true).setContentTitle(MyApp.getInstance().getString(R.string.app_name))
                        .setContentText(MyApp.getInstance().getString(R.string.download_successfully_install)).setContentIntent(service.pendingIntent)
                        .setSmallIcon(R.mipmap.icon_app).setWhen(System.currentTimeMillis());
                // Reusing service.notificationId replaces the earlier download notification
                // instead of adding a second one.
                service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());

                // The service is stopped only after the install notification has been posted.
                service.stopService(service.intent);
                break;
            case 0:
                // 下载失败时只显示通知，不停止服务
                service.notificationBuilder.setAutoCancel(true).setContentTitle(MyApp.getInstance().getString(R.string.app_name))
                        .setContentText(MyApp.getInstance().getString(R.string.download_fail)).setContentIntent(service.pendingIntent)
                        .setSmallIcon(R.mipmap.icon_app).setWhen(System.currentTimeMillis());
                service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                break;
            default:
                // An unexpected what value stops the service without showing any notification.
                service.stopService(service.intent);
                break;
        }
    }
}
