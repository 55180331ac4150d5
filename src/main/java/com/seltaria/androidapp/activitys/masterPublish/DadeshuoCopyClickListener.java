/*
 * Click handler that copies the URL fixed at construction to the clipboard, using the context of
 * the owning DadeshuoQuestionDetailActivity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class DadeshuoCopyClickListener implements View.OnClickListener {

    final DadeshuoQuestionDetailActivity activity;
    /**
     * Copied as given on every click; nothing here changes it.
     */
    final String url;

    DadeshuoCopyClickListener(DadeshuoQuestionDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copyToClipboard(activity.context, url);
    }
}
