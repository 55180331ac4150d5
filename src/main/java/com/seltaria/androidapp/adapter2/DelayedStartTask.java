/*
 * Timer task that starts a prepared activity intent, reaching the context through the news detail
 * callback's adapter.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask {

    final Intent intent;
    final NewsDetailCallback owner;

    DelayedStartTask(NewsDetailCallback _owner, Intent _intent) {

        owner = _owner;
        intent = _intent;
    }

    public void run() {

        owner.owner.context.startActivity(intent);
    }
}
