/*
 * Click listener for VoiceOpenActivity that copies the text fixed at construction to the clipboard
 * through ClipboardUtil, using the activity's context.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class CopyTextClickListener implements View.OnClickListener {
    final VoiceOpenActivity activity;
    final String text;

    CopyTextClickListener(final VoiceOpenActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copyToClipboard(activity.context, text);
    }
}
