/*
 * Closes the sign-for popup when its cancel icon is tapped, which in turn triggers
 * PopupDismissListener's reset.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final KarmaListAdapter adapter;

    PopupCloseListener(KarmaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.popupWindow.dismiss();
    }
}
