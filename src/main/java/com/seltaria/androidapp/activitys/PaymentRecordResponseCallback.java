/*
 * Loads one payment record for PaymentRecordActivity. On code 1 the record is bound to the screen
 * and loading is hidden. On any other code, a null parse or a network failure, the user is warned
 * and message 0 is posted to the activity's handler, which finishes the screen 1200 ms later.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.PersonalPaymentRecord;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PaymentRecordResponseCallback extends ResponseCallback2 {
    final PaymentRecordActivity activity;

    PaymentRecordResponseCallback(PaymentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        PersonalPaymentRecord personalPaymentRecord = new Gson().fromJson(response, PersonalPaymentRecord.class);
        if (null != personalPaymentRecord && 1 == personalPaymentRecord.getCode()) {
            activity.bindRecord(personalPaymentRecord);
            activity.hideLoading();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.payment_record_no_exist), 1.0);
            // Unlike onFailure, this branch does not call hideLoading before the delayed close.
            activity.handler.sendEmptyMessageDelayed(0, 1200L);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        activity.handler.sendEmptyMessageDelayed(0, 1200L);
    }

}
