/*
 * Click handler that dismisses the activity's date picker popup when it exists and is showing. If
 * there is no popup, or it is hidden, the click does nothing.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

class PaymentDialogDismissListener implements View.OnClickListener
{
    final PersonalPaymentHistoryActivity activity;

    PaymentDialogDismissListener(PersonalPaymentHistoryActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        if (activity.datePickerPopup != null && activity.datePickerPopup.isShowing()) { activity.datePickerPopup.dismiss(); }
    }
}
