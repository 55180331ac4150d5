/*
 * Handles the reply to the password change request. A code of 1 shows the success snackbar and
 * posts message 0 to the activity handler after 1200 ms. Any other code shows the text CodeMessage
 * maps it to.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.ChangePasswordInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ForgetPasswordCallback extends ResponseCallback2 {

    private final ForgetPasswordActivity activity;

    ForgetPasswordCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        ChangePasswordInfo changePasswordInfo = gson.fromJson(responseString, ChangePasswordInfo.class);
        if ((changePasswordInfo != null) && (changePasswordInfo.getCode() == 1)) {
            AppUtils.showSuccessSnackbarTimed(this.activity.context, this.activity.getString(R.string.modify_successfully), 1.0D);
            // The delay lets the success snackbar appear before the activity handler acts on
            // message 0.
            this.activity.handler.sendEmptyMessageDelayed(0, 1200L);
        } else {
            // A null parse fails both checks and shows nothing. Only a transport failure shows the
            // network warning.
            if ((changePasswordInfo != null) && (changePasswordInfo.getCode() != 1)) {
                String codeMessage = CodeMessage.getCodeMessage(changePasswordInfo.getCode());
                AppUtils.showWarningSnackbarTimed(activity.context, codeMessage, 1.0D);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0D);
    }
}
