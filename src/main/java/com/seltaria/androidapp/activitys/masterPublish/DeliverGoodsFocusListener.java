/*
 * When the logistics-number field gains focus, asks DeliverGoodsActivity to look up logistics info
 * for the trimmed number it currently holds; losing focus does nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;

class DeliverGoodsFocusListener implements View.OnFocusChangeListener {


    final DeliverGoodsActivity activity;

    DeliverGoodsFocusListener(DeliverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.queryLogisticsInfo(activity.logisticsNumberEt.getText().toString().trim());
        }
    }
}
