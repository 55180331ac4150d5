/*
 * Starts a MediaPlayer when fired as a TimerTask, so that playback can be deferred by scheduling
 * this task on a Timer.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import android.media.MediaPlayer;

import java.util.TimerTask;

class MediaStartTask extends TimerTask {
    final DiscoverySearchMoreVoiceActivity activity;
    final MediaPlayer mediaPlayer;

    MediaStartTask(DiscoverySearchMoreVoiceActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        // On a java.util.Timer this runs on the timer's thread, and the player must already be
        // prepared.
        this.mediaPlayer.start();
    }
}
