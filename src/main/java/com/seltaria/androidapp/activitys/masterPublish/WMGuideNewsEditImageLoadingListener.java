/*
 * Saves a loaded cover image to a fixed file on external storage and records that path as the
 * activity's thumbUrl. Start, failure and cancel events are ignored, so thumbUrl keeps its earlier
 * value unless loading completes.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.util.BitmapUtils;

import java.io.File;

class WMGuideNewsEditImageLoadingListener implements ImageLoadingListener {

	final WMGuideNewsEditActivity activity;

	WMGuideNewsEditImageLoadingListener(WMGuideNewsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Any file already at the fixed path is deleted before saving, so the new bitmap takes its
		// place.
		File file = new File(Environment.getExternalStorageDirectory() + "/示例应用/edit_news_cover_image.jpg");
		if (file.exists()) {
			file.delete();
		}
		BitmapUtils.saveBitmap(loadedImage, "edit_news_cover_image.jpg", activity.context);
		// thumbUrl is rebuilt from the same fixed path that was checked and cleared above.
		activity.thumbUrl = Environment.getExternalStorageDirectory() + "/示例应用/edit_news_cover_image.jpg";
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
