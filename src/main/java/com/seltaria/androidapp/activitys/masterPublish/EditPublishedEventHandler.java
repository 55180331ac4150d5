/*
 * Maps message codes to EditPublishedEventActivity steps. 299 cleans up and closes, 2001 hides
 * loading and inserts contentList from index 0, 30001 continues from richInsertIndex, and 30002
 * loads the image at richImageIndex. The indexes are read when the message is handled, so senders
 * update them before posting.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the event editor's deferred steps, such as closing after a publish and the image loading
 * loop.
 */
class EditPublishedEventHandler extends Handler {
    final EditPublishedEventActivity activity;

    EditPublishedEventHandler(EditPublishedEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 299:
                // Temporary images are deleted before finishing, so none are left over once the
                // screen closes.
                activity.deleteTempImages();
                activity.finish();
                break;
            case 2001:
                // The loading view is hidden before insertion starts, so the content appears as it
                // is inserted.
                activity.hideLoading();
                activity.insertContentAt(activity.contentList, 0);
                break;
            case 30001:
                // Continues inserting the content items at richInsertIndex.
                activity.insertContentAt(activity.contentList, activity.richInsertIndex);
                break;
            case 30002:
                // richImageIndex is read when the message runs, not when it was sent.
                activity.loadImageAt(activity.richImagePaths, activity.richImageIndex);
                break;
            default:
                // Unknown codes are ignored.
                break;
        }
    }
}
