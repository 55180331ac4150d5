/*
 * Runs MyNewsDraftActivity's draft-upload steps by message what value. Message 0, sent by
 * MyNewsDraftQueryTask, closes the DatabaseManager instance, then starts uploadThumb if newsList
 * holds drafts or stops the refresh spinner if not. Message 200, posted by NewsPublishCallback
 * 2200 ms after a successful publish, starts another uploadThumb while drafts remain, or else
 * shows a save-success notice.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;

class MyNewsDraftHandler extends Handler {
    final MyNewsDraftActivity activity;

    MyNewsDraftHandler(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                DatabaseManager.getInstance(this.activity.context).close();
                if (this.activity.newsList == null || this.activity.newsList.size() <= 0) {
                    // The null check lets message 0 be handled when the activity has no refresh
                    // view set.
                    if (this.activity.refreshView != null) {
                        this.activity.refreshView.stopRefresh();
                        return;
                    }
                    return;
                }
                this.activity.uploadThumb();
                return;
            case 200:
                if (this.activity.newsList == null || this.activity.newsList.size() <= 0) {
                    AppUtils.showSuccessSnackbarTimed(this.activity.context, this.activity.getString(R.string.sava_successfully), 1.0d);
                    return;
                } else {
                    this.activity.uploadThumb();
                    return;
                }
            default:
                return;
        }
    }
}
