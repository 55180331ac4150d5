/*
 * On a what-200 message, opens MasterAuthenticSubmittedActivity with the registrant name, phone
 * number and type templeRegister, then finishes the upload screen so back navigation does not
 * return to it.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UploadResultHandler extends Handler {

    final TempleRegisterUploadActivity activity;
    UploadResultHandler(TempleRegisterUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                Intent i = new Intent(activity.context, MasterAuthenticSubmittedActivity.class);
                // Field text is read when the message is handled, not when the submit was sent.
                i.putExtra("masterName", activity.registrantEdit.getText().toString());
                i.putExtra("phoneNumber", activity.phoneEdit.getText().toString());
                i.putExtra("type", "templeRegister");
                activity.startActivity(i);

                activity.finish();
                break;
            default:
                break;
        }
    }
}
