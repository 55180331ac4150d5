/*
 * Click handler for the share panel's copy-link entry; it copies the link fixed at construction to
 * the clipboard, using the adapter's context.
 */
package com.seltaria.androidapp.adapter2;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class CopyLinkClickListener implements View.OnClickListener {

    final String link;
    final MyVoiceAdapter owner;

    CopyLinkClickListener(MyVoiceAdapter adapter, String _link) {

        owner = adapter;
        link = _link;
    }

    public void onClick(View v) {

        ClipboardUtil.copyToClipboard(owner.context2, link);
    }
}
