/*
 * On click, copies the activity's sharePath string to the clipboard through ClipboardUtil. No file
 * is written here.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class QrSaveClickListener implements View.OnClickListener {
    final ErweimaActivity activity;

    QrSaveClickListener(ErweimaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copyToClipboard(activity.context, activity.sharePath);
    }
}
