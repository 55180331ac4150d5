/*
 * Steps MyVoiceDraftActivity through uploading its stored voice drafts one at a time. Message 0,
 * sent by MyVoiceDraftQueryTask once voiceList is loaded, closes the DatabaseManager instance and
 * starts the first upload with a notice, or starts a refresh when there are no drafts. Message 5
 * publishes the first draft to currentUploadUrl. Message 6, posted by VoiceSaveCallback 1200 ms
 * after a draft is saved, uploads the next draft, or shows a success notice and refreshes when
 * none remain.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;

class MyVoiceDraftHandler extends Handler {
    final MyVoiceDraftActivity activity;

    MyVoiceDraftHandler(MyVoiceDraftActivity myVoiceDraftActivity) {
        this.activity = myVoiceDraftActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                DatabaseManager.getInstance(this.activity.context).close();
                if (this.activity.voiceList == null || this.activity.voiceList.size() <= 0) {
                    if (this.activity.refreshView != null) {
                        this.activity.refreshView.startRefresh();
                        return;
                    }
                    return;
                }
                AppUtils.showSuccessSnackbar(this.activity.context, this.activity.getString(R.string.save_all_voice_data_hint));
                this.activity.uploadFirstDraft();
                return;
            case 5:
                // Publishing needs both an upload URL and at least one draft; if either is
                // missing, a generic error is shown and no further step is started.
                if (TextUtils.isEmpty(this.activity.currentUploadUrl) || this.activity.voiceList == null || this.activity.voiceList.size() <= 0) {
                    AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.error), 1.0d);
                    return;
                } else {
                    this.activity.publishVoice(this.activity.currentUploadUrl, this.activity.voiceList.get(0));
                    return;
                }
            case 6:
                if (this.activity.voiceList == null || this.activity.voiceList.size() <= 0) {
                    AppUtils.showSuccessSnackbarTimed(this.activity.context, this.activity.getString(R.string.sava_successfully), 1.0d);
                    if (this.activity.refreshView != null) {
                        this.activity.refreshView.startRefresh();
                        return;
                    }
                    return;
                }
                this.activity.uploadFirstDraft();
                return;
            default:
                return;
        }
    }
}
