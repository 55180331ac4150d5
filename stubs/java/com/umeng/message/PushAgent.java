// Stand-in for UMeng push (com.umeng.message), which needs the UMeng push servers and channel:
// the push client. register gives this install a device token (made once and kept in the app's
// preferences) on the main thread; pushed messages would go to the service class set here.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    /** UMeng common (UMConfigure) looks for this field to tell a push SDK it supports (6.2 or later) from an older one. */
    public static boolean isZyb;
    private static PushAgent instance;
    private final Context context;
    private Class<?> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /**
     * Always succeeds and never calls onFailure; UMeng's register can fail and report it there.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(deviceToken);
            }
        });
    }

    /**
     * Empty here; UMeng's onAppStart reports the app's start for push statistics.
     */
    public void onAppStart() {
    }
}
