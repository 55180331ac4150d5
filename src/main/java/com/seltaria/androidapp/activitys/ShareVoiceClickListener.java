/*
 * Share button listener for VoiceOpenActivity. It packs the title, summary and image URL into a
 * ShareMessage of type "voice" and opens ShareActivity with it under the "messageContent" extra.
 * When currentVoice is null, the voice id falls back to an empty string and the temple id falls
 * back to the activity's masterId.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

class ShareVoiceClickListener implements View.OnClickListener {
    final VoiceOpenActivity activity;
    final String title;
    final String summary;
    final String imageUrl;

    ShareVoiceClickListener(final VoiceOpenActivity activity,
                            final String title,
                            final String summary,
                            final String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Title, summary and image URL are fixed when the listener is built, whereas currentVoice
        // is read again on each click.
        ShareMessage shareMessage = ShareMessage.obtain(title, imageUrl, activity.currentVoice == null ? "" : activity.currentVoice.getVoiceId(), "voice", summary);
        // The temple id comes from the same source as the voice id, so both describe the current
        // voice when one is set.
        shareMessage.setTempleId(activity.currentVoice == null ? activity.masterId : activity.currentVoice.getMasterId());
        Intent shareIntent = new Intent(activity.context, ShareActivity.class);
        shareIntent.putExtra("messageContent", shareMessage);
        activity.context.startActivity(shareIntent);
    }
}
