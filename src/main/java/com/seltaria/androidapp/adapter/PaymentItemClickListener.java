/*
 * Opens the payee's profile for one payment row, reading the payee id from the adapter's list at
 * click time.
 */
package com.seltaria.androidapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;

class PaymentItemClickListener implements View.OnClickListener {
    final GroupPaymentAdapter adapter;
    final int position;

    PaymentItemClickListener(GroupPaymentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String userId = adapter.dataList.get(position).getPayneeId();
        // A row with no payee id does nothing when tapped.
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(adapter.context, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", userId);
            adapter.context.startActivity(intent);
        }
    }
}
