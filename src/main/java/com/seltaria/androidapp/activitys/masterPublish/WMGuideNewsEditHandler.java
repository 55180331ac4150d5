/*
 * Runs WMGuideNewsEditActivity's steps one message at a time: hiding the bottom panel,
 * broadcasting saveWMNewsSuccess and finishing after a save, inserting edit data, uploading an
 * image and showing the cover. Messages 30001 and 30002 carry no index; they read richItemIndex
 * and loadedImageIndex from the activity, so each acts at whatever index those fields hold when it
 * is handled.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

class WMGuideNewsEditHandler extends Handler {

    final WMGuideNewsEditActivity activity;

    WMGuideNewsEditHandler(WMGuideNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.hideBottomPanel();
                break;
            case 201:
                activity.sendBroadcast(new Intent("saveWMNewsSuccess"));
                activity.finish();
                break;
            case 2001:
                activity.hideLoading();
                // Message 2001 hides loading and starts inserting editDataList from index 0.
                activity.insertEditDataAt(activity.editDataList, 0);
                break;
            case 30001:
                activity.insertEditDataAt(activity.editDataList, activity.richItemIndex);
                break;
            case 30002:
                activity.uploadImageAt(activity.imagePathList, activity.loadedImageIndex);
                break;
            case 30003:
                // The cover is read back from a fixed file on external storage. decodeFile returns
                // null if the file is missing or unreadable, and then the current image stays.
                String path = Environment.getExternalStorageDirectory() + "/ExampleApp/edit_news_cover_image.jpg";
                Bitmap coverBitmap = BitmapFactory.decodeFile(path);
                if (coverBitmap != null) {
                    activity.coverImage.setImageBitmap(coverBitmap);
                }
                break;
        }
    }
}
