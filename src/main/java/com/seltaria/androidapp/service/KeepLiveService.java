/*
 * Keeps a sticky service running that, on each start command, starts its nested InnerService,
 * which passes both service instances to KeepAliveManager.startKeepAlive. InnerService reaches the
 * outer instance through a static field that is set in onCreate.
 */
package com.seltaria.androidapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.seltaria.androidapp.manager.KeepAliveManager;

public class KeepLiveService extends Service {
    private static Service keepAliveService;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        keepAliveService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(getApplicationContext(), InnerService.class));
        // START_STICKY has the system recreate this service after it is killed, and that start
        // command launches InnerService again.
        return Service.START_STICKY;
    }

    public static class InnerService extends Service{

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            KeepAliveManager.getInstance().startKeepAlive(keepAliveService,this);
            return super.onStartCommand(intent, flags, startId);
        }

    }
}
