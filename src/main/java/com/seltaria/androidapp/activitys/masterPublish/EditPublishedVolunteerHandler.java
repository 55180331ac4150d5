/*
 * Message dispatcher for the volunteer editing screen; 299 comes from the publish callback and
 * runs deleteTempFiles before finish. 2001 hides loading and starts insertDetailItem over
 * detailData, 30001 resumes it from detailInsertIndex, and 30002 uploads the entry of
 * richImagePaths at richImageIndex. Each step reads the activity's fields when its message
 * arrives, so the index must be advanced before the next message is posted.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * Handles closing after a publish (299) and the steps of the image loading loop.
 */
class EditPublishedVolunteerHandler extends Handler {
    final EditPublishedVolunteerActivity activity;

    EditPublishedVolunteerHandler(EditPublishedVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 299:
                activity.deleteTempFiles();
                activity.finish();
                break;
            case 2001:
                activity.hideLoading();
                activity.insertDetailItem(activity.detailData, 0);
                break;
            case 30001:
                // Continues loading at richInsertIndex, so the images are processed one after
                // another.
                activity.insertDetailItem(activity.detailData, activity.detailInsertIndex);
                break;
            case 30002:
                activity.uploadRichImage(activity.richImagePaths, activity.richImageIndex);
                break;
            default:
                break;
        }
    }
}
