// Stand-in for MobTools' UIHandler (com.mob.tools.utils), which ShareSDK ships: delivers a message to
// the given callback on the main thread, now or after a delay.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return sendEmptyMessageDelayed(what, 0, callback);
    }

    public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
        Message msg = Message.obtain();
        msg.what = what;
        return post(msg, delayMillis, callback);
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return post(msg, 0, callback);
    }

    private static boolean post(final Message msg, long delayMillis, final Handler.Callback callback) {
        return MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.handleMessage(msg);
            }
        }, delayMillis);
    }
}
