/*
 * Closes the volunteer editor once publishing succeeds. Message 200, posted by
 * EditVolunteerPublishCallback, deletes the temporary images first and then finishes, and other
 * codes are ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

/**
 * 编辑义工消息处理
 */
class EditVolunteerHandler extends Handler {
    final EditVolunteerActivity activity;
    EditVolunteerHandler(EditVolunteerActivity activity){
    this.activity=activity;
}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            //发布完成
            case 200:
                activity.deleteTempImages();
                activity.finish();
                break;
        }
    }}
