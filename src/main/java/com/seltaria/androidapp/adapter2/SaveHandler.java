/*
 * Carries out the two steps that follow a receipt save. Message 1 shows a success notice and
 * schedules message 2 for 1200 ms later on the same handler. Message 2 makes the popup background
 * clickable again, so it can once more dismiss the popup. Other message codes are ignored.
 */
package com.seltaria.androidapp.adapter2;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class SaveHandler extends Handler {
    final MoneyListAdapter owner;

    SaveHandler(MoneyListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R.string.sava_successfully), 1.0);
                owner.handler.sendEmptyMessageDelayed(2, 1200);
                break;
            case 2:
                // Reverses the setClickable(false) that SavePicClickListener applies when a save
                // starts.
                owner.hidePopupLayout.setClickable(true);
                break;
            default:
                break;
        }
    }
}
