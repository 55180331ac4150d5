/*
 * Handler.Callback for CommentDetailActivity. Message 1 switches the face button icon, shows
 * emojiLayout and sets faceShown; every other message is passed over.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;

/**
 * 评论详情消息处理：1 打开表情面板
 */
class CommentDetailMessageCallback implements Handler.Callback {
    final CommentDetailActivity activity;

    CommentDetailMessageCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.faceButton.setImageResource(R.mipmap.face_hide);
            activity.emojiLayout.setVisibility(View.VISIBLE);
            activity.faceShown = true;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
