/*
 * Runs delayed UI work for the master detail screen. Message 0 shows the like count plus one and
 * locks the like button as checked. Message 1 closes the screen; MonksDetailInfoCallback posts it
 * 1200 ms after an unparsable profile reply.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.util.AppUtils;

class MonksDetailHandler extends Handler {

    final MonksDetailInfoActivity activity;

    MonksDetailHandler(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The displayed count is computed from likesCount, not read back from the text
                // view; for example "12" shows as 13.
                activity.likesText.setText((AppUtils.parseIntSafe(activity.likesCount) + 1) + "");
                activity.likeButton.setChecked(true);
                activity.likeButton.setEnabled(false);
                break;
            case 1:
                activity.finish();
                break;
        }
    }
}
