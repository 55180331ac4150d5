/*
 * Click listener for the popup's background layout; it closes the adapter's receipt popup through
 * dismissPopup.
 */
package com.seltaria.androidapp.adapter2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MoneyListAdapter owner;
    DismissClickListener(MoneyListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopup();
    }
}
