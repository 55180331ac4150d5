/*
 * Connects VoiceOpenActivity to the voice playback service. On connection, and only while
 * FloatingViewManager has no service yet, it takes the service from the binder and stores it on
 * both the activity and the manager. It then calls onVoiceServiceBound; otherwise the new binding
 * is ignored. Disconnection does nothing.
 */
package com.seltaria.androidapp.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.FloatingViewManager;

/**
 * 语音播放服务通路类
 *
 */
class VoiceServiceConnection implements ServiceConnection {
    final VoiceOpenActivity activity;

    VoiceServiceConnection(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 服务已连接，获取服务的实例对象
        if (FloatingViewManager.getInstance().getService() == null) {
            // The binder must be a VoiceOpenService.PlayerBinder, or this cast throws
            // ClassCastException.
            activity.voiceService = ((VoiceOpenService.PlayerBinder) service).getService();
            FloatingViewManager.getInstance().setService(activity.voiceService);
            activity.onVoiceServiceBound();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 服务断开
    }
}
