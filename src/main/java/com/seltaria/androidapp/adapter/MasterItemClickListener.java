/*
 * Forwards a row click to the adapter's listener with the data index captured at bind time, and is
 * created only while that listener is non-null.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

class MasterItemClickListener implements View.OnClickListener {
    final MasterListAdapter adapter;
    final int position;

    MasterItemClickListener(MasterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
