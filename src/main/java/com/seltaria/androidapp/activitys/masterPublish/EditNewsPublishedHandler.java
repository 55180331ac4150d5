/*
 * Maps message codes to the news editor's steps. 2001 hides the loading view and starts inserting
 * editDataList, 30001 resumes insertion, 30002 loads the rich image at uploadIndex, 30003 shows
 * the cached cover, and 200 hides the editor animation. The indexes are read from the activity
 * when a message is handled, so senders must update them before posting.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

/**
 * Drives the rich-content loading steps for the news editor on the main thread, one message per
 * step.
 */
class EditNewsPublishedHandler extends Handler {
    final EditNewsPublishedActivity activity;

    EditNewsPublishedHandler(EditNewsPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 2001 starts loading from index 0, and 30001 continues from insertedCount, so the
            // loading resumes where it stopped.
            case 2001:
                activity.hideLoading();
                activity.insertEditData(activity.editDataList, 0);
                break;
            case 30001:
                activity.insertEditData(activity.editDataList, activity.insertedCount);
                break;
            case 30002:
                // uploadIndex is read when the message runs, not when it was sent.
                activity.loadImageAt(activity.richImagePaths, activity.uploadIndex);
                break;
            case 30003:
                // Shows the cover cached by EditNewsPublishedCoverLoadListener
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/智慧寺院/" + "edit_news_cover_image.jpg");
                if (null != bitmap) {
                    activity.coverImage.setImageBitmap(bitmap);
                }
                break;
            case 200:
                activity.hideEditorAnimation();
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
