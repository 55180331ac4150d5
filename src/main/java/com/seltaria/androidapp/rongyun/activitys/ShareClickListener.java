/*
 * On click, builds a ShareMessage and opens ShareActivity with it under the "messageContent"
 * extra. The message combines the title, share text and thumbnail fixed at construction with
 * WebViewActivity's current url and shareSource.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.message.ShareMessage;

class ShareClickListener implements View.OnClickListener{
    final WebViewActivity activity;
    final String title;
    final String shareInfo;
    final String thumbUrl;
    ShareClickListener(WebViewActivity activity,String title, String shareInfo, String thumbUrl){
        this.activity=activity;
        this.title=title;
        this.shareInfo=shareInfo;
        this.thumbUrl=thumbUrl;
    }
    @Override
    public void onClick(View v){
        // url and shareSource are read at click time, not when the listener is created.
        ShareMessage share = ShareMessage.obtain(title, shareInfo, activity.url, activity.shareSource, thumbUrl);
        Intent intent = new Intent(activity.context, ShareActivity.class);
        intent.putExtra("messageContent", share);
        activity.context.startActivity(intent);
    }
}
