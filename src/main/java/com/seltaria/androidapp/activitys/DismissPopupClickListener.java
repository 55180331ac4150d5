/*
 * Closes the payment history activity's date popup on click; the null and isShowing checks make a
 * click do nothing when the popup is absent or already closed.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

/**
 * 关闭popup回调
 */
class DismissPopupClickListener implements View.OnClickListener {
    final TemplePaymentHistoryActivity activity;
    DismissPopupClickListener(TemplePaymentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.datePopup != null && activity.datePopup.isShowing()) {
            activity.datePopup.dismiss();
        }
    }
}
