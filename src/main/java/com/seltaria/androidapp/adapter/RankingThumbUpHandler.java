/*
 * Runs on the looper of the thread that created it and turns like results into UI changes on the
 * owning RankingAdapter. Message what 0 adds one to the number in the owner's likesText and shows
 * a success snackbar. What 1 shows a failure warning, and any other value is ignored.
 */
package com.seltaria.androidapp.adapter;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class RankingThumbUpHandler extends Handler {

    final RankingAdapter owner;
    RankingThumbUpHandler(RankingAdapter owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                // The count is read back from the text on screen, not from data. For example, "12"
                // becomes "13".
                String countString = owner.likesText.getText().toString();
                int count = AppUtils.parseIntSafe(countString);

                count++;
                owner.likesText.setText(count + "");
                AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R.string.thumb_up_successfully), 1.0);
                break;

            case 1:
                AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.thumb_up_failed), 1.0);
                break;
        }
    }
}
