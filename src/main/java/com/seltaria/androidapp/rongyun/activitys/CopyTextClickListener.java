/*
 * When its view is clicked, copies the text fixed at construction to the clipboard through
 * WebViewActivity's context.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.seltaria.androidapp.util.ClipboardUtil;

class CopyTextClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    final String text;
    CopyTextClickListener(WebViewActivity activity,String text2){
        this.activity=activity;
        text=text2;
    }
    @Override
    public void onClick(View v){
        ClipboardUtil.copyToClipboard(activity.context, text);
    }
}
