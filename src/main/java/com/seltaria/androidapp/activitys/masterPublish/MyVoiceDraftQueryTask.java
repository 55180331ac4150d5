/*
 * Converts a draft cursor into MyVoiceDraftActivity.voiceList and only then sends message 0, so
 * the handler inspects the list after it has been assigned.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.database.Cursor;

import com.seltaria.androidapp.database.CursorMapper;

class MyVoiceDraftQueryTask implements Runnable {
    final MyVoiceDraftActivity activity;
    final Cursor cursor;

    MyVoiceDraftQueryTask(MyVoiceDraftActivity myVoiceDraftActivity, Cursor cursor) {
        this.activity = myVoiceDraftActivity;
        this.cursor = cursor;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.voiceList = CursorMapper.toVoiceBeans(this.cursor);
        this.activity.handler.sendEmptyMessage(0);
    }
}
