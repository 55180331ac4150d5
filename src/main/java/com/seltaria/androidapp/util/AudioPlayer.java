/*
 * Plays a local audio file in a loop through a MediaPlayer and also serves as a SurfaceHolder
 * callback. startPlaying builds a fresh player for the stored path on each call, and stopPlaying
 * stops and releases it. surfaceDestroyed only clears references without stopping anything, so
 * call stopPlaying before the surface goes away.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

public class AudioPlayer implements SurfaceHolder.Callback {
	private String path = "";
	private Context context = null;
	public MediaPlayer player = null;
	public MediaRecorder recorder = null;
	
	public AudioPlayer(Context context, String path) {

		this.context = context;
		this.path = path;
	}

	/**
	 * Prepares synchronously and loops without end. Any exception from setDataSource, prepare or
	 * start shows the fail_to_play toast and returns false.
	 */
	public boolean startPlaying() {
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(context, MyApp.getInstance().getString(R.string.fail_to_play), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns false when there is no player, so a second call does nothing.
	 */
	public boolean stopPlaying() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			return true;
		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		System.out.println(holder.toString());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println(holder.toString());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (context != null) {
			context = null;
		}
		if (player != null) {
			player = null;
		}
		if (recorder != null) {
			recorder = null;
		}
	}

}
