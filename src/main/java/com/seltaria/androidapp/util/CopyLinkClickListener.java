/*
 * Each click copies the same link, fixed at construction, through ClipboardUtil with the stored
 * context; the clicked view is not used.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.view.View;

/**
 * The share panel's "copy link" button: puts the link on the clipboard.
 */
class CopyLinkClickListener implements View.OnClickListener {

    final Context context;
    final String link;

    CopyLinkClickListener(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copyToClipboard(context, link);
    }
}
