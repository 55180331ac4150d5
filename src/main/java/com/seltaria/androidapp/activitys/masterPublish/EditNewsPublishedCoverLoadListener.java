/*
 * Only the completion callback does work: it replaces the cached cover file with the loaded bitmap
 * and stores its path in the activity's thumbPath. Started, failed and cancelled loads do nothing,
 * so after a failed load thumbPath keeps whatever value it had. EditNewsPublishedHandler decodes
 * the same path on message 30003.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.util.BitmapUtils;

import java.io.File;

/**
 * Saves the cover image fetched for an edited news item to a fixed file on external storage, so
 * the handler's cover message can decode it later.
 */
class EditNewsPublishedCoverLoadListener implements ImageLoadingListener {
    final EditNewsPublishedActivity activity;

    EditNewsPublishedCoverLoadListener(EditNewsPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    // Replaces the locally cached cover with the loaded image and remembers its path
    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        // The fixed name means only one news cover is cached at a time, and each load overwrites
        // the previous one.
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + "edit_news_cover_image.jpg");
        // An existing file is removed before BitmapUtils.saveBitmap writes the new one under the
        // same name.
        if (file.exists()) {
            file.delete();
        }
        // saveBitmap gets only the file name, so the path deleted above and the one stored below
        // must match the folder it writes into.
        BitmapUtils.saveBitmap(bitmap, "edit_news_cover_image.jpg", activity.context);
        // The path is set only after the save runs, so thumbPath never points at this file before
        // a completed load.
        activity.thumbPath = Environment.getExternalStorageDirectory() + "/智慧寺院/" + "edit_news_cover_image.jpg";
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
