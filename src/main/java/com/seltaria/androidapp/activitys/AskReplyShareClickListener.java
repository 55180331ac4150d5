package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

/**
 * Opens the share screen with this reply's title, digest and link, tagged as a "dadeshuo" share
 * tied to the activity's current question id.
 */
class AskReplyShareClickListener implements View.OnClickListener {
    final DadeshuoAskReplyActivity activity;
    final String title;
    final String digest;
    final String url;

    AskReplyShareClickListener(DadeshuoAskReplyActivity activity, String title, String digest, String url) {
        this.activity = activity;
        this.title = title;
        this.digest = digest;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // questionId is read at click time, not at construction, so it reflects whatever the
        // activity holds when tapped.
        ShareMessage message = ShareMessage.obtain(title, digest, activity.questionId, "dadeshuo", url);
        Intent shareIntent = new Intent(activity.context, ShareActivity.class);
        shareIntent.putExtra("messageContent", message);
        activity.context.startActivity(shareIntent);
    }
}
