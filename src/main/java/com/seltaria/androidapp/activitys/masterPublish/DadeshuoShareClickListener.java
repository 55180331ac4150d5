/*
 * Click handler that opens ShareActivity with a ShareMessage built from the activity's content and
 * questionId and the image URL fixed at construction.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

class DadeshuoShareClickListener implements View.OnClickListener {

    final DadeshuoQuestionDetailActivity activity;
    final String imageUrl;

    DadeshuoShareClickListener(DadeshuoQuestionDetailActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // activity.content is read when the click happens, not at construction, so later changes
        // are picked up. The type tag passed is "dadeshuo".
        ShareMessage share = ShareMessage.obtain(
                activity.getString(R.string.dadeshuo_content, activity.content),
                imageUrl, activity.questionId, "dadeshuo", activity.content);
        Intent intent = new Intent(activity.context, ShareActivity.class);
        // The message is carried under the extra key messageContent.
        intent.putExtra("messageContent", share);
        activity.context.startActivity(intent);
    }
}
