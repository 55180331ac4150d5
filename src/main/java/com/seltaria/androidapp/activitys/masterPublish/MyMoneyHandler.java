/*
 * Dispatches MyMoneyActivity's messages by their what value. Message 100 uploads the activity's
 * receiptUrl when one is set, 200 shows a picture-upload failure warning, and 202 restarts the
 * finance list from page 1. Any other value is ignored.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

class MyMoneyHandler extends Handler {
    final MyMoneyActivity activity;

    MyMoneyHandler(MyMoneyActivity myMoneyActivity) {
        this.activity = myMoneyActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                if (this.activity.receiptUrl != null) {
                    this.activity.uploadReceipt(this.activity.receiptUrl);
                    return;
                }
                return;
            case 200:
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.fail_to_upload_pic_check_network), 1.0d);
                return;
            case 202:
                // pageIndex is reset and the adapter cleared before the request, so the reply
                // fills an empty list starting from the first page.
                this.activity.pageIndex = 1;
                this.activity.financeAdapter.clearData();
                this.activity.requestMoneyList(false);
                return;
            default:
                return;
        }
    }
}
