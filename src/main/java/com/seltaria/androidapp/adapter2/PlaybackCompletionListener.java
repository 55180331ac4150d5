/*
 * Clears the owning adapter's isPlaying flag when a clip ends, so the next tap on that row
 * restarts playback.
 */
package com.seltaria.androidapp.adapter2;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
    final FusionListAdapter owner;

    PlaybackCompletionListener(FusionListAdapter adapter){
        owner = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.isPlaying = false;
    }
}
