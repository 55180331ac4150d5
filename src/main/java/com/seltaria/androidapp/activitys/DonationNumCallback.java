/*
 * Fills the donation-count screen from a response parsed as PayPeopleAtatarInfo. A non-empty
 * avatar list leads to activity.showAvatars and a formatted count. Any other outcome shows the
 * empty layout with the activity's default text. The content layout is made visible on every path,
 * success and failure alike.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.PayPeopleAtatarInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DonationNumCallback extends ResponseCallback2 {
    private final DonationNumActivity activity;

    DonationNumCallback(DonationNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        PayPeopleAtatarInfo info = gson.fromJson(responseString, PayPeopleAtatarInfo.class);
        // All four conditions must hold. A code of 1 with an empty or missing list falls to the
        // empty branch without a warning.
        if (info != null && info.getCode() == 1 && info.getApi_list() != null && info.getApi_list().size() > 0) {
            this.activity.showAvatars(info);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            // The count is passed as the format argument of donation_number_hint.
            this.activity.countText.setText(this.activity.context.getString(R.string.donation_number_hint, info.getCount()));
        } else {
            // Only a non-null response with an error code gets a message, which CodeMessage looks
            // up from the code.
            if (info != null && info.getCode() != 1) {
                String codeMessage = CodeMessage.getCodeMessage(info.getCode());
                AppUtils.showWarningSnackbarTimed(activity.context, codeMessage, 1.0D);
            }
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.countText.setText(this.activity.defaultText);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.emptyLayout.setVisibility(View.VISIBLE);
        this.activity.countText.setText(this.activity.defaultText);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
