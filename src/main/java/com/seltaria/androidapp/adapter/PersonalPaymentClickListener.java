/*
 * Each instance is bound to one payment entry and one PaymentListAdapter, whose context starts the
 * activity. A tap therefore acts on the entry the listener was built with, never on a position
 * looked up later.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.seltaria.androidapp.activitys.PaymentRecordActivity;
import com.seltaria.androidapp.bean.mine.PersonalPaymentListInfo;

/**
 * Opens the payment record detail for a row. Crowdfunding, crowdfunding support, withdrawals and
 * donation orders have no detail screen, and rows without a record id are ignored.
 */
class PersonalPaymentClickListener implements View.OnClickListener {
    final PaymentListAdapter owner;
    /**
     * Fixed at construction, so a rebound row needs a new listener to point at its new entry.
     */
    final PersonalPaymentListInfo.ApiListBean bean;

    PersonalPaymentClickListener(PaymentListAdapter owner, PersonalPaymentListInfo.ApiListBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // A null item type passes all four checks, so such a row still opens when it has a record
        // id.
        if (!"zhongchou".equals(bean.getItemType()) && !"zhongchou_support".equals(bean.getItemType())
                && !"draw_money".equals(bean.getItemType()) && !"donation_order".equals(bean.getItemType())) {

            if (!TextUtils.isEmpty(bean.getPayment_recordId())) {
                // The detail screen reads the record id from the "PaymentId" extra.
                Intent intent = new Intent(owner.context, PaymentRecordActivity.class);
                intent.putExtra("PaymentId", bean.getPayment_recordId());
                owner.context.startActivity(intent);
            }
        }
    }
}
