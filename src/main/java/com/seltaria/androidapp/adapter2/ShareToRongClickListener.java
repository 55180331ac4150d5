/*
 * Click handler for the in-app share entry of the voice share panel; it builds a voice
 * ShareMessage and opens ShareActivity with it as the messageContent extra.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

class ShareToRongClickListener implements View.OnClickListener {
    final String title;
    final String imageUrl;
    final String linkUrl;
    final MyVoiceAdapter owner;

    ShareToRongClickListener(MyVoiceAdapter adapter, String _title, String _imageUrl, String _linkUrl) {
        owner = adapter;
        title = _title;
        imageUrl = _imageUrl;
        linkUrl = _linkUrl;
    }

    public void onClick(View v) {

        //分享到融云
        ShareMessage message = ShareMessage.obtain(title, imageUrl, linkUrl, "voice", owner.shareDescription);
        // The description and temple id are read from the adapter at click time, so they reflect
        // the latest share click. The temple id is set to the master id.
        message.setTempleId(owner.masterId);
        Intent intent = new Intent(owner.context2, ShareActivity.class);
        intent.putExtra("messageContent", message);
        owner.context2.startActivity(intent);
    }
}
