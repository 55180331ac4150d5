/*
 * TimerTask that starts the edit screen with the prepared Intent on the Timer's thread, using the
 * context of the activity held by its owning WMToGuideImportCallback.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import java.util.TimerTask;

class WMToGuideIntoTask extends TimerTask {

    final Intent intent;

    final WMToGuideImportCallback owner;

    WMToGuideIntoTask(WMToGuideImportCallback owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;

    }
    @Override
    public void run() {
        owner.activity.context.startActivity(intent);
    }
}
