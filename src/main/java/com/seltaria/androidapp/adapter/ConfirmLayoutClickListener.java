/*
 * Closes the sign-for popup when its outer layout is tapped; popupWindow is set before this
 * listener is attached.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

class ConfirmLayoutClickListener implements View.OnClickListener {
    final KarmaListAdapter adapter;

    ConfirmLayoutClickListener(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.popupWindow.dismiss();
    }
}
