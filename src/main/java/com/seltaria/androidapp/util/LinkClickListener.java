/*
 * Click handler that copies its URL to the clipboard and then shows a timed success snackbar with
 * the share_link text, using the context given at construction.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.view.View;

import com.seltaria.androidapp.R;

final class LinkClickListener implements View.OnClickListener {
    final String url;
    final Context context;
    LinkClickListener(Context context,String url){
        super();
        this.context=context;
        this.url=url;
    }
    @Override
    public void onClick(View v){
        ClipboardUtil.copyToClipboard(context,url);
        AppUtils.showSuccessSnackbarTimed(context, context.getString(R.string.share_link), 1.0);
    }
}
