/*
 * Handler callback for TempleVoiceCommentActivity that reacts only to message 1: it opens the
 * emoji panel, swaps faceIcon to the hide icon and sets emojiShown. Returning false lets the
 * Handler's own handleMessage run afterwards.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;

/**
 * 消息处理器
 *
 */
class VoiceCommentHandlerCallback implements Handler.Callback {
    final TempleVoiceCommentActivity activity;

    VoiceCommentHandlerCallback(TempleVoiceCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 显示表情选择面板
                activity.faceIcon.setImageResource(R.mipmap.face_hide);
                activity.emojiLayout.setVisibility(View.VISIBLE);
                activity.emojiShown = true;
                break;
        }
        return false;
    }
}
