/*
 * Opens the payment record screen for one payment row. It holds that row's data object and the
 * adapter whose context starts the screen. A new instance is attached on every bind, so a click
 * always sees the item the row last showed.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.seltaria.androidapp.activitys.PaymentRecordActivity;
import com.seltaria.androidapp.bean.mine.TemplePaymentListInfo;

/**
 * Description: 支付记录Item Click Listener
 */
class TemplePaymentClickListener implements View.OnClickListener {
    private final TemplePaymentListAdapter adapter;
    /**
     * The item bound when this listener was made; its type and record id decide what a click does.
     */
    private final TemplePaymentListInfo.ApiListBean dataInfo;

    TemplePaymentClickListener(TemplePaymentListAdapter paymentListAdapter, TemplePaymentListInfo.ApiListBean dataInfo) {
        this.adapter = paymentListAdapter;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        // Rows of these four item types ignore clicks; all other types open the record screen only
        // when a record id is present.
        if (!"master".equals(dataInfo.getItemType())
                && !"expenses".equals(dataInfo.getItemType())
                && !"zhongchou".equals(dataInfo.getItemType())
                && !"donation_order".equals(dataInfo.getItemType())) {
            if (!TextUtils.isEmpty(dataInfo.getRecordId())) {
                Intent intent = new Intent(adapter.context, PaymentRecordActivity.class);
                // The record screen reads the id under the key "PaymentId".
                intent.putExtra("PaymentId", dataInfo.getRecordId());
                adapter.context.startActivity(intent);
            }
        }
    }
}
