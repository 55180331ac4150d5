/*
 * Forwards a tap on a row to the adapter's listener, passing the position fixed when this listener
 * was built; a separate instance exists for each row it was created for.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

/**
 * Captures the row position at bind time, so after items move it reports the old position until
 * rebound.
 */
class TempleMasterClickListener implements View.OnClickListener {
    final TempleMasterAdapter adapter;
    final int position;

    TempleMasterClickListener(TempleMasterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener is read at click time; if it has been cleared, this throws.
        adapter.listener.onItemClick(position);
    }
}
