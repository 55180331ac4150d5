package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * Handles closing after a publish (299) and the steps of the image loading loop.
 */
class EditVolunteerHandler extends Handler {
    final EditPublishedVolunteerActivity activity;

    EditVolunteerHandler(EditPublishedVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 299:
                activity.deleteTempImages();
                activity.finish();
                break;
            case 2001:
                activity.hideLoading();
                activity.loadImageAt(activity.contentList, 0);
                break;
            case 30001:
                // Continues loading at richInsertIndex, so the images are processed one after
                // another.
                activity.loadImageAt(activity.contentList, activity.richInsertIndex);
                break;
            case 30002:
                activity.insertContentAt(activity.richImagePaths, activity.richImageIndex);
                break;
            default:
                break;
        }
    }
}
