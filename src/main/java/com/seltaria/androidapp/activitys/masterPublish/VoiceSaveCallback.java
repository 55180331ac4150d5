/*
 * Handles the reply to saving one voice draft in MyVoiceDraftActivity's upload chain. The
 * VoiceBean given at construction identifies the draft. On code 1 that draft is deleted by id and
 * name, and message 6 is posted after 1200 ms so MyVoiceDraftHandler moves on to the next draft.
 * Other codes show their message, and a null parse or a network failure shows a save-failure
 * warning; none of these post a message.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class VoiceSaveCallback extends ResponseCallback2 {
    final MyVoiceDraftActivity activity;
    final VoiceBean voiceBean;

    VoiceSaveCallback(MyVoiceDraftActivity myVoiceDraftActivity, VoiceBean voiceBean) {
        this.activity = myVoiceDraftActivity;
        this.voiceBean = voiceBean;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        CodeMsgInfo status = new Gson().fromJson(response, CodeMsgInfo.class);
        if (status == null || status.getCode() != 1) {
            if (status == null || status.getCode() == 1) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.save_fail), 1.0d);
            } else {
                AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(status.getCode()), 1.0d);
            }
        } else {
            // The object is discarded at once, so its effect, if any, comes from its constructor.
            new IntegralChecker("release_voice", false);
            this.activity.deleteDraft(this.voiceBean.getId(), this.voiceBean.getVoiceName());
            this.activity.handler.sendEmptyMessageDelayed(6, 1200);
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.save_fail), 1.0d);
    }
}
