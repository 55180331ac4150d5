/*
 * Puts two services into the foreground under one notification id and one notification, built on
 * the inner service's context. The outer service stays in the foreground. The inner service
 * briefly holds the same id, then withdraws it and stops itself. The lazily created singleton
 * carries no state besides its constants.
 */
package com.seltaria.androidapp.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.seltaria.androidapp.R;

/**
 * 保活：两个服务用同一通知id进入前台，随后内部服务撤下通知并退出，外层服务保持前台优先级
 */
public class KeepAliveManager {
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "keep_alive";
    private static KeepAliveManager instance;

    private KeepAliveManager() {
    }

    /**
     * synchronized, so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized KeepAliveManager getInstance() {
        if (instance == null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    public void startKeepAlive(Context keepAliveService, Context innerService) {
        Notification notification = buildNotification(innerService);
        // An argument that is not a Service is skipped, so a plain Context receives no foreground
        // call.
        if (keepAliveService instanceof Service) {
            ((Service) keepAliveService).startForeground(NOTIFICATION_ID, notification);
        }
        if (innerService instanceof Service) {
            Service inner = (Service) innerService;
            // Order matters here: the inner service enters the foreground with the same id first,
            // then stopForeground(true) removes that notification, and only then does stopSelf end
            // the service.
            inner.startForeground(NOTIFICATION_ID, notification);
            inner.stopForeground(true);
            inner.stopSelf();
        }
    }

    private Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null result from getNotificationChannel means the channel does not exist yet. An
            // existing channel is left untouched, including its importance.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_MIN));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .build();
    }
}
