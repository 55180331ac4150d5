/*
 * Message dispatcher for the karma editing screen, covering both closing the screen and a
 * step-by-step loop over rich-text items and image uploads. Code 100 comes from the detail
 * callback and 299 from the publish callback, while 30002 uploads the entry of richImagePaths at
 * richImageIndex. Each step reads the activity's shared fields at the moment its message arrives,
 * so those fields must hold the next position before such a message is posted.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * Message 100 closes the screen; 299 deletes the temporary images and then closes it.
 */
class EditPublishedKarmaHandler extends Handler {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaHandler(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.finish();
                break;
            case 299:
                activity.deleteTempImages();
                activity.finish();
                break;
            case 2001:
                activity.hideLoading();
                // 2001 starts inserting the rich-text items at index 0, and 30001 resumes at
                // richProcessedCount.
                activity.insertRichItem(activity.richTextData, 0);
                break;
            case 30001:
                activity.insertRichItem(activity.richTextData, activity.richProcessedCount);
                break;
            case 30002:
                activity.uploadRichImage(activity.richImagePaths, activity.richImageIndex);
                break;
            default:
                break;
        }
    }
}
