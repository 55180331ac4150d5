/*
 * Dispatches the news detail activity's handler messages. Message 1 shows the emoji panel with the
 * hide-face icon and sets faceShown, 2 reveals the no-news layout if it is hidden, and 3 finishes
 * the activity. Returning false lets the Handler's own handleMessage run after this callback.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.R;

/**
 * 新闻详情处理回调
 */
class NewsDetailMessageCallback implements Handler.Callback{
    final TempleNewsDetailActivity activity;
    NewsDetailMessageCallback(TempleNewsDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.faceButton.setImageResource(R.mipmap.face_hide);
                activity.emojiLayout.setVisibility(View.VISIBLE);
                activity.faceShown = true;
                break;
            case 2:
                if (activity.noNewsLayout.getVisibility() == View.GONE) {
                    activity.noNewsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            {
                activity.finish();
                break;
            }
            default:
                break;
        }
        return false;
    }
}
