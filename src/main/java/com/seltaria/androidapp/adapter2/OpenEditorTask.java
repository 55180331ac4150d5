/*
 * A TimerTask that, when its Timer fires, starts the given Intent with the context of the
 * EditNewsCallback's host adapter.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Intent;

import java.util.TimerTask;

class OpenEditorTask extends TimerTask {
    OpenEditorTask(EditNewsCallback parent, Intent intent) {
        this.owner = parent;
        this.intent = intent;
    }

    
    @Override
    public void run() {
        this.owner.host.context.startActivity(this.intent);
    }

    final EditNewsCallback owner;
    final Intent intent;
}
