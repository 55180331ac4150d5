/*
 * Closes CardActivity on click, hiding the soft keyboard first so it does not stay open over the
 * screen shown next.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.seltaria.androidapp.util.KeyboardUtils;

class CardCloseClickListener implements View.OnClickListener {
    final CardActivity cardActivity;
    CardCloseClickListener(CardActivity s) {
        cardActivity=s;
    }
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInputFromActivity(cardActivity);
        cardActivity.finish();
    }
}
