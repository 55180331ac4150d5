/*
 * Runs UI updates for VoiceCommentDetailActivity from handler messages. Message 1 opens the emoji
 * panel and swaps the face button icon. Message 10 increases the like count shown in tipView by
 * one and confirms it, and message 11 warns that liking failed. It returns false for every
 * message, so the Handler's own handleMessage still runs afterwards.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

/**
 * 消息处理器
 *
 */
class VoiceCommentDetailHandlerCallback implements Handler.Callback {
    final VoiceCommentDetailActivity activity;

    VoiceCommentDetailHandlerCallback(VoiceCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:// 显示表情选择面板
                activity.faceButton.setImageResource(R.mipmap.face_hide);
                activity.emojiLayout.setVisibility(View.VISIBLE);
                activity.isFaceShown = true;
                break;
            case 10:// 点赞成功
                // The new count is derived from the label's current text rather than from stored
                // data, then shown one higher.
                int count = AppUtils.parseIntSafe(activity.tipView.getText().toString());
                activity.tipView.setText(count+1+"");
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.thumb_up_successfully),1d);
                break;
            case 11:// 点赞失败
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.thumb_up_failed), 1d);
                break;
        }
        return false;
    }
}
