/*
 * Holds one static MediaPlayer shared across the app; it starts null.
 */
package com.seltaria.androidapp.util;

import android.media.MediaPlayer;

public class MediaPlayerHolder {
    public static MediaPlayer player;
}
