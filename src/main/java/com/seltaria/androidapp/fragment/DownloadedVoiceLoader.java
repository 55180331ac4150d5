/*
 * Worker task for DownloadedVoiceFragment: turns an open cursor of downloaded voices into
 * VoiceListBean objects off the UI thread, then signals the fragment's handler.
 */
package com.seltaria.androidapp.fragment;

import android.database.Cursor;

import com.seltaria.androidapp.database.CursorMapper;

class DownloadedVoiceLoader implements Runnable {

    final Cursor cursor;
    final DownloadedVoiceFragment owner;

    DownloadedVoiceLoader(DownloadedVoiceFragment owner, Cursor cursor) {
        this.owner = owner;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        // Assigned before the message is sent, because the handler reads owner.voices as soon as
        // it handles it.
        owner.voices = CursorMapper.toVoiceListBeans(cursor);
        owner.handler.sendEmptyMessage(0);
    }
}
