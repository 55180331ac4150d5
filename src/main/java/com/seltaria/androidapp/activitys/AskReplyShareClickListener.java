/*
 * Handles a click on a share control by packing the title, image URL and description with the
 * activity's question id into a share message, then opening the share screen with it as the
 * "messageContent" extra.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

class AskReplyShareClickListener implements View.OnClickListener {
    final DadeshuoAskReplyActivity activity;
    final String title;
    final String imageUrl;
    final String description;

    AskReplyShareClickListener(DadeshuoAskReplyActivity activity, String title, String imageUrl, String description) {
        this.activity = activity;
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        // The question id is read from the activity when the user clicks, not when the listener is
        // built, so the message carries whatever id the activity holds at that moment.
        ShareMessage message = ShareMessage.obtain(title, imageUrl, activity.questionId, "dadeshuo", description);
        Intent shareIntent = new Intent(activity.context, ShareActivity.class);
        shareIntent.putExtra("messageContent", message);
        activity.context.startActivity(shareIntent);
    }
}
