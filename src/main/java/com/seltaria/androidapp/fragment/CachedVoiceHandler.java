/*
 * Runs on the Looper of the thread that built it and applies a finished load to its
 * CachedVoiceFragment. It closes the database manager, passes voices to the adapter, and sets the
 * empty-state layout from the row count.
 */
package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.seltaria.androidapp.database.DatabaseManager;

class CachedVoiceHandler extends Handler {
    final CachedVoiceFragment owner;

    CachedVoiceHandler(CachedVoiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        // Closed only after the loader has finished reading the cursor, which the loader signals
        // by sending this message.
        DatabaseManager.getInstance(owner.getActivity()).close();
        owner.adapter.addVoices(owner.voices);
        // Zero rows shows the empty-state layout; one or more rows hides it.
        if (owner.voices.size() > 0) {
            owner.emptyLayout.setVisibility(View.GONE);
        } else owner.emptyLayout.setVisibility(View.VISIBLE);
    }
}
