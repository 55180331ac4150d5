/*
 * On click, wraps the QR image's thumbnail and full-size paths in an ImageMessage, tags it with
 * the extra "isCustomImage", and starts ShareActivity with that message under "messageContent".
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.message.ImageMessage;

class QrShareClickListener implements View.OnClickListener {
    final ErweimaActivity activity;

    QrShareClickListener(ErweimaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + activity
                .shareThumbPath), Uri.parse("file://" + activity.sharePath), false);
        imageMessage.setExtra("isCustomImage");
        Intent intent = new Intent(activity.context, ShareActivity.class);
        intent.putExtra("messageContent", imageMessage);
        activity.context.startActivity(intent);
    }
}
