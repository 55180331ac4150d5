/*
 * Main-thread Handler for BaseActivity. Code -100 hides the loading overlay after its timeout,
 * -1000 shows a delayed loading text if it is still pending, and -1001 opens the exit screen and
 * finishes. Every other code goes to the owner's handleMessage2.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final BaseActivity owner;

    MessageHandler(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -100) { // loading time out.
            if (owner.dialogLayout != null)
                owner.dialogLayout.setVisibility(android.view.View.GONE);
        } else if (msg.what == -1000) {
            String msgContent = (String) msg.obj;
            // The pending flag lets hideLoading cancel a text that was posted but not yet shown.
            if (owner.dialogLayout != null && owner.loadingMessagePending) {
                owner.refreshLoadingVisibility();
                owner.loadText.setText(msgContent);
            }
        } else if (msg.what == -1001) {
            ExitAppActivity.launch(owner.activity, "2");
            owner.finish();
        }
        else {
            owner.handleMessage2(msg);
        }
    }
}
