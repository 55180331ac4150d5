/*
 * Copies the text given at construction to the clipboard when the bound view is clicked, using the
 * activity's context.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class AskReplyCopyClickListener implements View.OnClickListener {
    final DadeshuoAskReplyActivity activity;
    final String text;

    AskReplyCopyClickListener(DadeshuoAskReplyActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copyToClipboard(activity.context, text);
    }
}
