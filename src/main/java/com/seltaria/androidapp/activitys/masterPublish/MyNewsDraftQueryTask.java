/*
 * Maps a draft cursor into MyNewsDraftActivity.newsList and only then sends message 0, so the
 * handler reads the list after it has been assigned.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.database.Cursor;

import com.seltaria.androidapp.database.CursorMapper;

class MyNewsDraftQueryTask implements Runnable {
    final MyNewsDraftActivity activity;
    final Cursor cursor;

    MyNewsDraftQueryTask(MyNewsDraftActivity myNewsDraftActivity, Cursor cursor) {
        this.activity = myNewsDraftActivity;
        this.cursor = cursor;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.newsList = CursorMapper.toNewsBeans(this.cursor);
        this.activity.handler.sendEmptyMessage(0);
    }
}
