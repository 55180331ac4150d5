/*
 * Once a second, updates the elapsed and total time on the music row being played, by reposting
 * message 1 on the activity's playHandler.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.MediaPlayerHolder;

/**
 * 每秒刷新当前播放条目的播放进度
 */
class MusicListProgressHandler extends Handler {
    final MusicListActivity activity;
    MusicListProgressHandler(MusicListActivity activity){
    this.activity=activity;
}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                // The view map is read from the adapter on each tick, so rows bound since the last
                // tick are found.
                activity.viewsByPosition = activity.adapter.viewMap;
                View rootView = (View) activity.viewsByPosition.get(activity.position);
                if(MediaPlayerHolder.player!=null&&rootView!=null) {
                    ((TextView)rootView.findViewById(R.id.tv_music_time)).setText(activity.timeFormat.format(MediaPlayerHolder.player.getCurrentPosition())+"/"+activity.timeFormat.format(MediaPlayerHolder.player.getDuration()));
                    // The repost happens only when both the player and the row view exist. If
                    // either is missing, the updates stop until message 1 is posted again.
                    activity.playHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
        }
    }
}
