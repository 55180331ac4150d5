/*
 * Image loading listener the fusion editing screen uses to turn a downloaded cover bitmap into a
 * local file that the activity can later read by path. Only onLoadingComplete does any work, and
 * it writes through BitmapUtils with the activity's context. The start, failure and cancel
 * callbacks are empty, so on those paths the file on disk and coverPath keep whatever an earlier
 * load left.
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
 * Saves the loaded fusion cover to a fixed file and records its path in coverPath.
 */
class EditPublishedFusionCoverLoadListener implements ImageLoadingListener {
    /**
     * Activity whose context is used for saving and whose coverPath field receives the result.
     */
    final EditPublishedFusionActivity activity;

    EditPublishedFusionCoverLoadListener(EditPublishedFusionActivity activity) {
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
        // Deletes any earlier cover first, so the save below writes a fresh file under the same
        // fixed name.
        File file = new File(Environment.getExternalStorageDirectory() + "/智慧寺院/" + "edit_fusion_cover_image.jpg");
        if (file.exists()) {
            file.delete();
        }
        // The name passed here must match the one in the path built above and below, because
        // coverPath is built from that name rather than returned by saveBitmap.
        BitmapUtils.saveBitmap(bitmap, "edit_fusion_cover_image.jpg", activity.context);
        // The path is recorded only after a completed load, so coverPath stays unchanged if
        // loading fails or is cancelled.
        activity.coverPath = Environment.getExternalStorageDirectory() + "/智慧寺院/" + "edit_fusion_cover_image.jpg";
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
